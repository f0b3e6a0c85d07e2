/*
 * Gives an AllLearningContentsActivity its vmf field from one Dagger provider, read on each
 * injectMembers call.
 */
package co.torvero.vida.curation.contents;

import co.torvero.vida.viewmodel.AppViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AllLearningContentsActivityMembersInjector implements MembersInjector<AllLearningContentsActivity> {
  private final Provider<AppViewModelFactory> vmfProvider;

  public AllLearningContentsActivityMembersInjector(Provider<AppViewModelFactory> vmfProvider) {
    this.vmfProvider = vmfProvider;
  }

  public static MembersInjector<AllLearningContentsActivity> create(
      Provider<AppViewModelFactory> vmfProvider) {
    return new AllLearningContentsActivityMembersInjector(vmfProvider);
  }

  /**
   * Static, so a caller can set the factory without building an injector. It performs no null
   * check and leaves other fields untouched.
   */
  public static void injectVmf(AllLearningContentsActivity instance, AppViewModelFactory vmf) {
    instance.vmf = vmf;
  }

  @Override
  public void injectMembers(AllLearningContentsActivity instance) {
    injectVmf(instance, vmfProvider.get());
  }
}

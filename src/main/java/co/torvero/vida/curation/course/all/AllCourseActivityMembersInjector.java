/*
 * Sets an AllCourseActivity's vmf and bug fields from two Dagger providers. injectMembers assigns
 * vmf first, then bug.
 */
package co.torvero.vida.curation.course.all;

import co.torvero.vida.bug.Bug;
import co.torvero.vida.viewmodel.AppViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AllCourseActivityMembersInjector implements MembersInjector<AllCourseActivity> {
  private final Provider<AppViewModelFactory> vmfProvider;

  private final Provider<Bug> bugProvider;

  public AllCourseActivityMembersInjector(Provider<AppViewModelFactory> vmfProvider,
      Provider<Bug> bugProvider) {
    this.vmfProvider = vmfProvider;
    this.bugProvider = bugProvider;
  }

  /**
   * Only keeps the providers. Neither is called until injectMembers, so creating the injector
   * builds no factory and no Bug.
   */
  public static MembersInjector<AllCourseActivity> create(
      Provider<AppViewModelFactory> vmfProvider, Provider<Bug> bugProvider) {
    return new AllCourseActivityMembersInjector(vmfProvider, bugProvider);
  }

  public static void injectBug(AllCourseActivity instance, Bug bug) {
    instance.bug = bug;
  }

  public static void injectVmf(AllCourseActivity instance, AppViewModelFactory vmf) {
    instance.vmf = vmf;
  }

  @Override
  public void injectMembers(AllCourseActivity instance) {
    // The two writes do not depend on each other. Each get() happens at injection time, so
    // repeated injection replaces both fields.
    injectVmf(instance, vmfProvider.get());
    injectBug(instance, bugProvider.get());
  }
}

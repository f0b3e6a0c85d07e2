/*
 * Dagger members injector that fills the view model factory and Bug fields of
 * SmartCurationFragment from two providers. injectMembers takes one fresh value from each provider
 * per call, factory first, and hands them to the static setters, which can also be called on their
 * own with values already at hand.
 */
package co.torvero.vida.smart.curation;

import co.torvero.vida.bug.Bug;
import co.torvero.vida.home.viewmodel.SmartCurationFragment;
import co.torvero.vida.viewmodel.AppViewModelFactory;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class SmartCurationFragmentMembersInjector implements MembersInjector<SmartCurationFragment> {
  private final Provider<AppViewModelFactory> vmfProvider;
  private final Provider<Bug> bugProvider;

  public SmartCurationFragmentMembersInjector(Provider<AppViewModelFactory> vmfProvider, Provider<Bug> bugProvider) {
    this.vmfProvider = vmfProvider;
    this.bugProvider = bugProvider;
  }

  public static MembersInjector<SmartCurationFragment> create(Provider<AppViewModelFactory> vmfProvider, Provider<Bug> bugProvider) {
    return new SmartCurationFragmentMembersInjector(vmfProvider, bugProvider);
  }

  @Override
  public void injectMembers(SmartCurationFragment instance) {
    injectVmf(instance, vmfProvider.get());
    injectBug(instance, bugProvider.get());
  }

  /**
   * Writes the field directly, so vmf must be visible to this class.
   */
  public static void injectVmf(SmartCurationFragment instance, AppViewModelFactory vmf) {
    instance.vmf = vmf;
  }

  public static void injectBug(SmartCurationFragment instance, Bug bug) {
    instance.bug = bug;
  }
}

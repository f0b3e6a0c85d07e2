/*
 * Dagger members injector for SantaCoinActivity that, each time injectMembers runs, resolves two
 * providers and assigns the results to the activity's bug and vmf fields, in that order.
 */
package co.torvero.vida.settings.coin;

import co.torvero.vida.bug.Bug;
import co.torvero.vida.viewmodel.AppViewModelFactory;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class SantaCoinActivityMembersInjector implements MembersInjector<SantaCoinActivity> {
  private final Provider<Bug> bugProvider;

  private final Provider<AppViewModelFactory> viewModelFactoryProvider;

  /**
   * Only stores the providers; get is not called until injectMembers.
   */
  public SantaCoinActivityMembersInjector(Provider<Bug> bugProvider,
      Provider<AppViewModelFactory> viewModelFactoryProvider) {
    this.bugProvider = bugProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<SantaCoinActivity> create(Provider<Bug> bugProvider,
      Provider<AppViewModelFactory> viewModelFactoryProvider) {
    return new SantaCoinActivityMembersInjector(bugProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(SantaCoinActivity instance) {
    injectBug(instance, bugProvider.get());
    injectVmf(instance, viewModelFactoryProvider.get());
  }

  public static void injectBug(SantaCoinActivity instance, Bug bug) {
    instance.bug = bug;
  }

  /**
   * The target field here is named vmf rather than viewModelFactory, so renaming it on the
   * activity requires changing this setter.
   */
  public static void injectVmf(SantaCoinActivity instance,
      AppViewModelFactory vmf) {
    instance.vmf = vmf;
  }
}

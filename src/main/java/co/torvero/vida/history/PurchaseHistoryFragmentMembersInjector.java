/*
 * Fills the view model factory and bug reporter fields of PurchaseHistoryFragment. injectMembers
 * takes one value from each provider per call, the factory first. The static setters assign given
 * values directly.
 */
package co.torvero.vida.history;

import co.torvero.vida.bug.Bug;
import co.torvero.vida.viewmodel.AppViewModelFactory;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class PurchaseHistoryFragmentMembersInjector implements MembersInjector<PurchaseHistoryFragment> {
  private final Provider<AppViewModelFactory> viewModelFactoryProvider;
  private final Provider<Bug> bugProvider;

  public PurchaseHistoryFragmentMembersInjector(Provider<AppViewModelFactory> viewModelFactoryProvider, Provider<Bug> bugProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.bugProvider = bugProvider;
  }

  public static MembersInjector<PurchaseHistoryFragment> create(Provider<AppViewModelFactory> viewModelFactoryProvider, Provider<Bug> bugProvider) {
    return new PurchaseHistoryFragmentMembersInjector(viewModelFactoryProvider, bugProvider);
  }

  @Override
  public void injectMembers(PurchaseHistoryFragment instance) {
    // Providers are asked at injection time and not kept by the fragment, so the fragment holds
    // the instances it received at that moment.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectBug(instance, bugProvider.get());
  }

  public static void injectViewModelFactory(PurchaseHistoryFragment instance, AppViewModelFactory viewModelFactory) {
    // Assigns the field directly, so the field must be reachable from this package.
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectBug(PurchaseHistoryFragment instance, Bug bug) {
    instance.bug = bug;
  }
}

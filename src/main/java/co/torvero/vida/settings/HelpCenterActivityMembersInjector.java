/*
 * Dagger members injector for HelpCenterActivity with a single dependency: injectMembers fetches
 * an AppViewModelFactory from the provider and assigns it to the activity's viewModelFactory
 * field.
 */
package co.torvero.vida.settings;

import co.torvero.vida.viewmodel.AppViewModelFactory;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class HelpCenterActivityMembersInjector implements MembersInjector<HelpCenterActivity> {
  private final Provider<AppViewModelFactory> viewModelFactoryProvider;

  public HelpCenterActivityMembersInjector(Provider<AppViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<HelpCenterActivity> create(
      Provider<AppViewModelFactory> viewModelFactoryProvider) {
    return new HelpCenterActivityMembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(HelpCenterActivity instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Static, so the field can be set directly without building an injector; it is a plain
   * assignment, so a null argument is stored as given.
   */
  public static void injectViewModelFactory(HelpCenterActivity instance,
      AppViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}

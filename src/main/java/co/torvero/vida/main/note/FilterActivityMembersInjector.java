/*
 * Sets the single view model factory field of a FilterActivity from a Dagger provider that is
 * stored on construction and resolved on every injectMembers call.
 */
package co.torvero.vida.main.note;

import co.torvero.vida.viewmodel.AppViewModelFactory;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class FilterActivityMembersInjector implements MembersInjector<FilterActivity> {
  private final Provider<AppViewModelFactory> viewModelFactoryProvider;

  public FilterActivityMembersInjector(Provider<AppViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<FilterActivity> create(Provider<AppViewModelFactory> viewModelFactoryProvider) {
    return new FilterActivityMembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(FilterActivity instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(FilterActivity instance, AppViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}

/*
 * Dagger members injector for EventFragment that holds providers for the bug and view-model
 * factory fields and, on injectMembers, fetches one value from each and assigns it through the
 * static setters.
 */
package co.torvero.vida.settings.event;

import co.torvero.vida.bug.Bug;
import co.torvero.vida.viewmodel.AppViewModelFactory;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class EventScreenMembersInjector implements MembersInjector<EventFragment> {
  private final Provider<Bug> bugProvider;

  private final Provider<AppViewModelFactory> viewModelFactoryProvider;

  /**
   * Providers are stored without being called, so their values are resolved separately on each
   * injection.
   */
  public EventScreenMembersInjector(Provider<Bug> bugProvider,
      Provider<AppViewModelFactory> viewModelFactoryProvider) {
    this.bugProvider = bugProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<EventFragment> create(Provider<Bug> bugProvider,
      Provider<AppViewModelFactory> viewModelFactoryProvider) {
    return new EventScreenMembersInjector(bugProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(EventFragment instance) {
    injectBug(instance, bugProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Plain field assignment, so the fragment's bug field must be visible from this package, and a
   * null argument is stored as null.
   */
  public static void injectBug(EventFragment instance, Bug bug) {
    instance.bug = bug;
  }

  public static void injectViewModelFactory(EventFragment instance,
      AppViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}

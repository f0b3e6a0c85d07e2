/*
 * Dagger members injector for EventDetailActivity: injectMembers takes one value from each of two
 * providers and writes them into the activity's bug and vmf fields, bug first.
 */
package co.torvero.vida.settings.event;

import co.torvero.vida.bug.Bug;
import co.torvero.vida.viewmodel.AppViewModelFactory;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class EventDetailActivityMembersInjector implements MembersInjector<EventDetailActivity> {
  private final Provider<Bug> bugProvider;

  private final Provider<AppViewModelFactory> viewModelFactoryProvider;

  public EventDetailActivityMembersInjector(Provider<Bug> bugProvider,
      Provider<AppViewModelFactory> viewModelFactoryProvider) {
    this.bugProvider = bugProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<EventDetailActivity> create(Provider<Bug> bugProvider,
      Provider<AppViewModelFactory> viewModelFactoryProvider) {
    return new EventDetailActivityMembersInjector(bugProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(EventDetailActivity instance) {
    // Each call asks the providers again, so injecting the same activity twice replaces both
    // fields with whatever the providers return at that moment.
    injectBug(instance, bugProvider.get());
    injectVmf(instance, viewModelFactoryProvider.get());
  }

  public static void injectBug(EventDetailActivity instance, Bug bug) {
    instance.bug = bug;
  }

  /**
   * Writes to the field named vmf, which is what this activity uses instead of viewModelFactory.
   */
  public static void injectVmf(EventDetailActivity instance,
      AppViewModelFactory vmf) {
    instance.vmf = vmf;
  }
}

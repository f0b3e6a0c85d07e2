/*
 * Fills the four injected fields of a WebActivity for Dagger. The constructor, or the static
 * create, keeps one provider per field. injectMembers asks each provider for a value once per call
 * and passes it to the matching static inject method, which only assigns the field. A component
 * can also call those static methods to assign a value it already holds, with no provider
 * involved.
 */
package co.torvero.vida.web;

import co.torvero.vida.bug.Bug;
import co.torvero.vida.consumption.ContentActionQueue;
import co.torvero.vida.db.SantaDBManager;
import co.torvero.vida.viewmodel.AppViewModelFactory;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class WebActivityMembersInjector implements MembersInjector<WebActivity> {
  private final Provider<AppViewModelFactory> viewModelFactoryProvider;
  private final Provider<SantaDBManager> dbProvider;
  private final Provider<Bug> bugProvider;
  private final Provider<ContentActionQueue> contentActionAnalyticsProvider;

  public WebActivityMembersInjector(Provider<AppViewModelFactory> viewModelFactoryProvider, Provider<SantaDBManager> dbProvider, Provider<Bug> bugProvider, Provider<ContentActionQueue> contentActionAnalyticsProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.dbProvider = dbProvider;
    this.bugProvider = bugProvider;
    this.contentActionAnalyticsProvider = contentActionAnalyticsProvider;
  }

  /**
   * Does the same as the constructor, but returns the result typed as the MembersInjector
   * interface.
   */
  public static MembersInjector<WebActivity> create(Provider<AppViewModelFactory> viewModelFactoryProvider, Provider<SantaDBManager> dbProvider, Provider<Bug> bugProvider, Provider<ContentActionQueue> contentActionAnalyticsProvider) {
    return new WebActivityMembersInjector(viewModelFactoryProvider, dbProvider, bugProvider, contentActionAnalyticsProvider);
  }

  @Override
  public void injectMembers(WebActivity instance) {
    // The fields are set one after another in this order. If a provider throws, the fields before
    // it keep their new values and the fields after it stay unset.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectDb(instance, dbProvider.get());
    injectBug(instance, bugProvider.get());
    injectContentActionAnalytics(instance, contentActionAnalyticsProvider.get());
  }

  public static void injectViewModelFactory(WebActivity instance, AppViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectDb(WebActivity instance, SantaDBManager db) {
    instance.db = db;
  }

  public static void injectBug(WebActivity instance, Bug bug) {
    instance.bug = bug;
  }

  public static void injectContentActionAnalytics(WebActivity instance, ContentActionQueue contentActionAnalytics) {
    instance.contentActionAnalytics = contentActionAnalytics;
  }
}

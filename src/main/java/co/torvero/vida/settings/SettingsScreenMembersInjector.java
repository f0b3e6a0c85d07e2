package co.torvero.vida.settings;

import co.torvero.vida.bug.Bug;
import co.torvero.vida.db.SantaDBManager;
import co.torvero.vida.model.action.Action;
import co.torvero.vida.viewmodel.AppViewModelFactory;
import d.c.a.a.j_2;
import dagger.MembersInjector;
import f.c.f1.b_2;
import javax.inject.Provider;

/**
 * Fills five SettingsFragment fields. The target is SettingsFragment, not a class named after this
 * injector.
 */
public final class SettingsScreenMembersInjector implements MembersInjector<SettingsFragment> {
  private final Provider<j_2> prefProvider;

  private final Provider<Bug> bugProvider;

  private final Provider<AppViewModelFactory> viewModelFactoryProvider;

  private final Provider<SantaDBManager> dbProvider;

  private final Provider<b_2<Action>> actionsProvider;

  public SettingsScreenMembersInjector(Provider<j_2> prefProvider, Provider<Bug> bugProvider,
      Provider<AppViewModelFactory> viewModelFactoryProvider, Provider<SantaDBManager> dbProvider,
      Provider<b_2<Action>> actionsProvider) {
    this.prefProvider = prefProvider;
    this.bugProvider = bugProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.dbProvider = dbProvider;
    this.actionsProvider = actionsProvider;
  }

  /**
   * No provider is called here. Values are fetched only when injectMembers runs.
   */
  public static MembersInjector<SettingsFragment> create(
      Provider<j_2> prefProvider, Provider<Bug> bugProvider,
      Provider<AppViewModelFactory> viewModelFactoryProvider, Provider<SantaDBManager> dbProvider,
      Provider<b_2<Action>> actionsProvider) {
    return new SettingsScreenMembersInjector(
        prefProvider, bugProvider, viewModelFactoryProvider, dbProvider, actionsProvider);
  }

  @Override
  public void injectMembers(SettingsFragment instance) {
    // Fields are set in this order. If one provider's get() throws, the fields after it are left
    // unassigned by this call.
    injectPref(instance, prefProvider.get());
    injectBug(instance, bugProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectDb(instance, dbProvider.get());
    injectActions(instance, actionsProvider.get());
  }

  /**
   * The static setters let a caller set one field without going through the providers. Each
   * overwrites any value already there.
   */
  public static void injectPref(SettingsFragment instance, j_2 pref) {
    instance.pref = pref;
  }

  public static void injectBug(SettingsFragment instance, Bug bug) {
    instance.bug = bug;
  }

  public static void injectViewModelFactory(SettingsFragment instance,
      AppViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectDb(SettingsFragment instance, SantaDBManager db) {
    instance.db = db;
  }

  public static void injectActions(SettingsFragment instance,
      b_2<Action> actions) {
    instance.actions = actions;
  }
}

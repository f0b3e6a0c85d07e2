/*
 * Dagger members injector for SettingsFragment that holds one provider per injected field. In
 * injectMembers it pulls a value from each provider and writes it into the fragment through the
 * matching static setter. The five fields are set in a fixed order: preferences, bug, view-model
 * factory, database manager, then the shared action subject. Each static setter can also be called
 * on its own to set a single field without an injector instance.
 */
package co.torvero.vida.settings;

import co.torvero.vida.bug.Bug;
import co.torvero.vida.db.SantaDBManager;
import co.torvero.vida.model.action.Action;
import co.torvero.vida.viewmodel.AppViewModelFactory;
import com.f2prateek.rx.preferences2.RxSharedPreferences;
import dagger.MembersInjector;
import io.reactivex.subjects.PublishSubject;
import javax.inject.Provider;

public final class SettingsScreenMembersInjector implements MembersInjector<SettingsFragment> {
  private final Provider<RxSharedPreferences> prefProvider;

  private final Provider<Bug> bugProvider;

  private final Provider<AppViewModelFactory> viewModelFactoryProvider;

  private final Provider<SantaDBManager> dbProvider;

  private final Provider<PublishSubject<Action>> actionsProvider;

  /**
   * Keeps the providers unresolved; nothing is fetched from them until injectMembers runs.
   */
  public SettingsScreenMembersInjector(Provider<RxSharedPreferences> prefProvider, Provider<Bug> bugProvider,
      Provider<AppViewModelFactory> viewModelFactoryProvider, Provider<SantaDBManager> dbProvider,
      Provider<PublishSubject<Action>> actionsProvider) {
    this.prefProvider = prefProvider;
    this.bugProvider = bugProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.dbProvider = dbProvider;
    this.actionsProvider = actionsProvider;
  }

  public static MembersInjector<SettingsFragment> create(
      Provider<RxSharedPreferences> prefProvider, Provider<Bug> bugProvider,
      Provider<AppViewModelFactory> viewModelFactoryProvider, Provider<SantaDBManager> dbProvider,
      Provider<PublishSubject<Action>> actionsProvider) {
    return new SettingsScreenMembersInjector(
        prefProvider, bugProvider, viewModelFactoryProvider, dbProvider, actionsProvider);
  }

  @Override
  public void injectMembers(SettingsFragment instance) {
    // If a provider's get throws partway through, the fields assigned before it stay set and the
    // later ones keep whatever values they had.
    injectPref(instance, prefProvider.get());
    injectBug(instance, bugProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectDb(instance, dbProvider.get());
    injectActions(instance, actionsProvider.get());
  }

  public static void injectPref(SettingsFragment instance, RxSharedPreferences pref) {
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

  /**
   * Stores the given PublishSubject reference itself, so the fragment shares one stream with every
   * other holder of that same instance.
   */
  public static void injectActions(SettingsFragment instance,
      PublishSubject<Action> actions) {
    instance.actions = actions;
  }
}

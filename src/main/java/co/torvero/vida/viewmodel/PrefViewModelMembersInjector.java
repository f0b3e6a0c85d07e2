/*
 * Fills an AuthGateActivity's pref, repo and bug fields from three Dagger providers, reading them
 * in that order on each injectMembers call. The static setters write one field each.
 */
package co.torvero.vida.viewmodel;

import co.torvero.vida.bug.Bug;
import co.torvero.vida.repository.SantaRepository;

import com.f2prateek.rx.preferences2.RxSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PrefViewModelMembersInjector implements MembersInjector<AuthGateActivity> {
  /**
   * Supplies the RxSharedPreferences instance stored in the activity's pref field.
   */
  private final Provider<RxSharedPreferences> prefProvider;

  private final Provider<SantaRepository> repoProvider;

  private final Provider<Bug> bugProvider;

  public PrefViewModelMembersInjector(Provider<RxSharedPreferences> prefProvider,
      Provider<SantaRepository> repoProvider, Provider<Bug> bugProvider) {
    this.prefProvider = prefProvider;
    this.repoProvider = repoProvider;
    this.bugProvider = bugProvider;
  }

  /**
   * Stores the three providers without calling any of them. The activity is untouched until
   * injectMembers runs.
   */
  public static MembersInjector<AuthGateActivity> create(Provider<RxSharedPreferences> prefProvider,
      Provider<SantaRepository> repoProvider, Provider<Bug> bugProvider) {
    return new PrefViewModelMembersInjector(prefProvider, repoProvider, bugProvider);
  }

  public static void injectBug(AuthGateActivity instance, Bug bug) {
    instance.bug = bug;
  }

  public static void injectPref(AuthGateActivity instance, RxSharedPreferences pref) {
    instance.pref = pref;
  }

  public static void injectRepo(AuthGateActivity instance, SantaRepository repo) {
    instance.repo = repo;
  }

  @Override
  public void injectMembers(AuthGateActivity instance) {
    // Assignment order follows the field declarations, not the alphabetical order of the static
    // setters. No setter reads another field, so the order does not change the result.
    injectPref(instance, prefProvider.get());
    injectRepo(instance, repoProvider.get());
    injectBug(instance, bugProvider.get());
  }
}

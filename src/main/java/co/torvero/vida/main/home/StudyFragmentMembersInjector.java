/*
 * Fills five fields of a StudyFragment from Dagger providers: RxSharedPreferences, an action
 * subject, the view model factory, an offer-list subject and a Bug. StudyFragment is in the
 * diagnosis package while this class is in home, so the direct field writes in the static setters
 * need those fields to be public. Providers are held from construction and resolved only in
 * injectMembers.
 */
package co.torvero.vida.main.home;

import co.torvero.vida.bug.Bug;
import co.torvero.vida.main.diagnosis.StudyFragment;
import co.torvero.vida.model.action.Action;
import co.torvero.vida.model.offer.Offer;
import co.torvero.vida.viewmodel.AppViewModelFactory;
import com.f2prateek.rx.preferences2.RxSharedPreferences;
import dagger.MembersInjector;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import java.util.List;
import javax.inject.Provider;

public final class StudyFragmentMembersInjector implements MembersInjector<StudyFragment> {
  private final Provider<RxSharedPreferences> prefProvider;
  private final Provider<PublishSubject<Action>> actionsProvider;
  private final Provider<AppViewModelFactory> vmfProvider;
  private final Provider<BehaviorSubject<List<Offer>>> offersStreamProvider;
  private final Provider<Bug> bugProvider;

  /**
   * Arguments are stored in parameter order, with no call and no null check. create passes them
   * through unchanged.
   */
  public StudyFragmentMembersInjector(Provider<RxSharedPreferences> prefProvider, Provider<PublishSubject<Action>> actionsProvider, Provider<AppViewModelFactory> vmfProvider, Provider<BehaviorSubject<List<Offer>>> offersStreamProvider, Provider<Bug> bugProvider) {
    this.prefProvider = prefProvider;
    this.actionsProvider = actionsProvider;
    this.vmfProvider = vmfProvider;
    this.offersStreamProvider = offersStreamProvider;
    this.bugProvider = bugProvider;
  }

  public static MembersInjector<StudyFragment> create(Provider<RxSharedPreferences> prefProvider, Provider<PublishSubject<Action>> actionsProvider, Provider<AppViewModelFactory> vmfProvider, Provider<BehaviorSubject<List<Offer>>> offersStreamProvider, Provider<Bug> bugProvider) {
    return new StudyFragmentMembersInjector(prefProvider, actionsProvider, vmfProvider, offersStreamProvider, bugProvider);
  }

  @Override
  public void injectMembers(StudyFragment instance) {
    injectPref(instance, prefProvider.get());
    injectActions(instance, actionsProvider.get());
    injectVmf(instance, vmfProvider.get());
    injectOffersStream(instance, offersStreamProvider.get());
    injectBug(instance, bugProvider.get());
  }

  public static void injectPref(StudyFragment instance, RxSharedPreferences pref) {
    instance.pref = pref;
  }

  public static void injectActions(StudyFragment instance, PublishSubject<Action> actions) {
    instance.actions = actions;
  }

  public static void injectVmf(StudyFragment instance, AppViewModelFactory vmf) {
    instance.vmf = vmf;
  }

  public static void injectOffersStream(StudyFragment instance, BehaviorSubject<List<Offer>> offersStream) {
    instance.offersStream = offersStream;
  }

  public static void injectBug(StudyFragment instance, Bug bug) {
    instance.bug = bug;
  }
}

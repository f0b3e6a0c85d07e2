/*
 * Fills five fields of a StudyPartFragment, which lives in the diagnosis package, with values from
 * Dagger providers: an offer-list subject, RxSharedPreferences, an action subject, a Bug and the
 * view model factory. The constructor and create only keep the providers. injectMembers resolves
 * each one once per call and hands the value to a static setter that writes the public field.
 */
package co.torvero.vida.main.home;

import co.torvero.vida.bug.Bug;
import co.torvero.vida.main.diagnosis.StudyPartFragment;
import co.torvero.vida.model.action.Action;
import co.torvero.vida.model.offer.Offer;
import co.torvero.vida.viewmodel.AppViewModelFactory;
import com.f2prateek.rx.preferences2.RxSharedPreferences;
import dagger.MembersInjector;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import java.util.List;
import javax.inject.Provider;

public final class StudyPartFragmentMembersInjector implements MembersInjector<StudyPartFragment> {
  private final Provider<BehaviorSubject<List<Offer>>> offersStreamProvider;
  private final Provider<RxSharedPreferences> prefProvider;
  private final Provider<PublishSubject<Action>> actionsProvider;
  private final Provider<Bug> bugProvider;
  private final Provider<AppViewModelFactory> viewModelFactoryProvider;

  /**
   * The five providers are stored as given, neither called nor null-checked, so any failure of a
   * provider shows up only in injectMembers.
   */
  public StudyPartFragmentMembersInjector(Provider<BehaviorSubject<List<Offer>>> offersStreamProvider, Provider<RxSharedPreferences> prefProvider, Provider<PublishSubject<Action>> actionsProvider, Provider<Bug> bugProvider, Provider<AppViewModelFactory> viewModelFactoryProvider) {
    this.offersStreamProvider = offersStreamProvider;
    this.prefProvider = prefProvider;
    this.actionsProvider = actionsProvider;
    this.bugProvider = bugProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<StudyPartFragment> create(Provider<BehaviorSubject<List<Offer>>> offersStreamProvider, Provider<RxSharedPreferences> prefProvider, Provider<PublishSubject<Action>> actionsProvider, Provider<Bug> bugProvider, Provider<AppViewModelFactory> viewModelFactoryProvider) {
    return new StudyPartFragmentMembersInjector(offersStreamProvider, prefProvider, actionsProvider, bugProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(StudyPartFragment instance) {
    injectOffersStream(instance, offersStreamProvider.get());
    injectPref(instance, prefProvider.get());
    injectActions(instance, actionsProvider.get());
    injectBug(instance, bugProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectOffersStream(StudyPartFragment instance, BehaviorSubject<List<Offer>> offersStream) {
    instance.offersStream = offersStream;
  }

  public static void injectPref(StudyPartFragment instance, RxSharedPreferences pref) {
    instance.pref = pref;
  }

  public static void injectActions(StudyPartFragment instance, PublishSubject<Action> actions) {
    instance.actions = actions;
  }

  public static void injectBug(StudyPartFragment instance, Bug bug) {
    instance.bug = bug;
  }

  /**
   * Writes the reference straight into the fragment. A null instance throws a NullPointerException
   * here.
   */
  public static void injectViewModelFactory(StudyPartFragment instance, AppViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}

/*
 * Fills four fields of a DiagnosisFragment from Dagger providers: a Bug, the view model factory,
 * an offer-list subject and an action subject. The fragment lives in the diagnosis package, yet
 * the static setters assign its fields directly from this package, so those fields have to be
 * public. The constructor and create only hold the providers, and injectMembers resolves them.
 */
package co.torvero.vida.main.home;

import co.torvero.vida.bug.Bug;
import co.torvero.vida.main.diagnosis.DiagnosisFragment;
import co.torvero.vida.model.action.Action;
import co.torvero.vida.model.offer.Offer;
import co.torvero.vida.viewmodel.AppViewModelFactory;
import dagger.MembersInjector;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import java.util.List;
import javax.inject.Provider;

public final class DiagnosisFragmentMembersInjector implements MembersInjector<DiagnosisFragment> {
  private final Provider<Bug> bugProvider;
  private final Provider<AppViewModelFactory> viewModelFactoryProvider;
  private final Provider<BehaviorSubject<List<Offer>>> offersStreamProvider;
  private final Provider<PublishSubject<Action>> actionsProvider;

  /**
   * No provider is called or null-checked here. A null provider fails only once injectMembers
   * reaches it.
   */
  public DiagnosisFragmentMembersInjector(Provider<Bug> bugProvider, Provider<AppViewModelFactory> viewModelFactoryProvider, Provider<BehaviorSubject<List<Offer>>> offersStreamProvider, Provider<PublishSubject<Action>> actionsProvider) {
    this.bugProvider = bugProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.offersStreamProvider = offersStreamProvider;
    this.actionsProvider = actionsProvider;
  }

  public static MembersInjector<DiagnosisFragment> create(Provider<Bug> bugProvider, Provider<AppViewModelFactory> viewModelFactoryProvider, Provider<BehaviorSubject<List<Offer>>> offersStreamProvider, Provider<PublishSubject<Action>> actionsProvider) {
    return new DiagnosisFragmentMembersInjector(bugProvider, viewModelFactoryProvider, offersStreamProvider, actionsProvider);
  }

  @Override
  public void injectMembers(DiagnosisFragment instance) {
    injectBug(instance, bugProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectOffersStream(instance, offersStreamProvider.get());
    injectActions(instance, actionsProvider.get());
  }

  public static void injectBug(DiagnosisFragment instance, Bug bug) {
    instance.bug = bug;
  }

  public static void injectViewModelFactory(DiagnosisFragment instance, AppViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectOffersStream(DiagnosisFragment instance, BehaviorSubject<List<Offer>> offersStream) {
    instance.offersStream = offersStream;
  }

  /**
   * The setter can be called without the injector's providers to put one field in place. A null
   * instance throws a NullPointerException.
   */
  public static void injectActions(DiagnosisFragment instance, PublishSubject<Action> actions) {
    instance.actions = actions;
  }
}

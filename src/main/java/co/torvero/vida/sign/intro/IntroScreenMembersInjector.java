/*
 * Dagger members injector for SignIntroFragment that keeps providers for the repository, bug,
 * view-model factory and shared action subject. injectMembers fetches one value from each provider
 * and writes it into the fragment in that order. Each static setter assigns a single field and can
 * be called without an injector instance.
 */
package co.torvero.vida.sign.intro;

import co.torvero.vida.bug.Bug;
import co.torvero.vida.model.action.Action;
import co.torvero.vida.repository.SantaRepository;
import co.torvero.vida.viewmodel.AppViewModelFactory;
import dagger.MembersInjector;
import io.reactivex.subjects.PublishSubject;
import javax.inject.Provider;

public final class IntroScreenMembersInjector implements MembersInjector<SignIntroFragment> {
  private final Provider<SantaRepository> repoProvider;

  private final Provider<Bug> bugProvider;

  private final Provider<AppViewModelFactory> viewModelFactoryProvider;

  private final Provider<PublishSubject<Action>> actionsProvider;

  /**
   * Only stores the four providers; no dependency is obtained until injectMembers calls get.
   */
  public IntroScreenMembersInjector(Provider<SantaRepository> repoProvider,
      Provider<Bug> bugProvider, Provider<AppViewModelFactory> viewModelFactoryProvider,
      Provider<PublishSubject<Action>> actionsProvider) {
    this.repoProvider = repoProvider;
    this.bugProvider = bugProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.actionsProvider = actionsProvider;
  }

  public static MembersInjector<SignIntroFragment> create(Provider<SantaRepository> repoProvider,
      Provider<Bug> bugProvider, Provider<AppViewModelFactory> viewModelFactoryProvider,
      Provider<PublishSubject<Action>> actionsProvider) {
    return new IntroScreenMembersInjector(
        repoProvider, bugProvider, viewModelFactoryProvider, actionsProvider);
  }

  @Override
  public void injectMembers(SignIntroFragment instance) {
    // Fields are set one after another, so an exception from a later provider leaves repo and any
    // other earlier fields already assigned.
    injectRepo(instance, repoProvider.get());
    injectBug(instance, bugProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectActions(instance, actionsProvider.get());
  }

  public static void injectRepo(SignIntroFragment instance, SantaRepository repo) {
    instance.repo = repo;
  }

  public static void injectBug(SignIntroFragment instance, Bug bug) {
    instance.bug = bug;
  }

  public static void injectViewModelFactory(SignIntroFragment instance,
      AppViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * Assigns the PublishSubject reference itself, so the fragment and any other holder of that
   * instance share one stream of Action values.
   */
  public static void injectActions(SignIntroFragment instance,
      PublishSubject<Action> actions) {
    instance.actions = actions;
  }
}

/*
 * Injects an AiMessageTestActivity with a SantaRepository, a Santa and an AppViewModelFactory
 * taken from the three providers. The first two are assigned straight to the activity's fields,
 * and the third goes through the activity's init method. The static inject methods let a caller
 * run any one step on its own with a value it already has.
 */
package co.torvero.vida.dev;

import co.torvero.vida.api.Santa;
import co.torvero.vida.repository.SantaRepository;
import co.torvero.vida.viewmodel.AppViewModelFactory;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class AiMessageTestActivityMembersInjector implements MembersInjector<AiMessageTestActivity> {
  private final Provider<SantaRepository> repoProvider;
  private final Provider<Santa> santaProvider;
  private final Provider<AppViewModelFactory> initProvider;

  public AiMessageTestActivityMembersInjector(Provider<SantaRepository> repoProvider, Provider<Santa> santaProvider, Provider<AppViewModelFactory> initProvider) {
    this.repoProvider = repoProvider;
    this.santaProvider = santaProvider;
    this.initProvider = initProvider;
  }

  public static MembersInjector<AiMessageTestActivity> create(Provider<SantaRepository> repoProvider, Provider<Santa> santaProvider, Provider<AppViewModelFactory> initProvider) {
    return new AiMessageTestActivityMembersInjector(repoProvider, santaProvider, initProvider);
  }

  @Override
  public void injectMembers(AiMessageTestActivity instance) {
    // The fields are set before init runs, so init can already read repo and santa. Each provider
    // is queried exactly once per injectMembers call.
    injectRepo(instance, repoProvider.get());
    injectSanta(instance, santaProvider.get());
    injectInit(instance, initProvider.get());
  }

  public static void injectRepo(AiMessageTestActivity instance, SantaRepository repo) {
    instance.repo = repo;
  }

  public static void injectSanta(AiMessageTestActivity instance, Santa santa) {
    instance.santa = santa;
  }

  public static void injectInit(AiMessageTestActivity instance, AppViewModelFactory init) {
    instance.init(init);
  }
}

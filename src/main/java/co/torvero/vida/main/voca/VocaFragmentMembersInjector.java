/*
 * Fills a VocaFragment's repo field, taking one SantaRepository from the provider each time
 * injectMembers runs.
 */
package co.torvero.vida.main.voca;

import co.torvero.vida.repository.SantaRepository;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class VocaFragmentMembersInjector implements MembersInjector<VocaFragment> {
  private final Provider<SantaRepository> repoProvider;

  public VocaFragmentMembersInjector(Provider<SantaRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  public static MembersInjector<VocaFragment> create(Provider<SantaRepository> repoProvider) {
    return new VocaFragmentMembersInjector(repoProvider);
  }

  @Override
  public void injectMembers(VocaFragment instance) {
    injectRepo(instance, repoProvider.get());
  }

  /**
   * Static, so a caller holding a repository can set the field without a provider; it overwrites
   * any repo already set.
   */
  public static void injectRepo(VocaFragment instance, SantaRepository repo) {
    instance.repo = repo;
  }
}

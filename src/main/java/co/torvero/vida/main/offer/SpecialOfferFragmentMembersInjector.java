/*
 * Fills a SpecialOfferFragment's repo field, taking one SantaRepository from the provider on each
 * injectMembers call.
 */
package co.torvero.vida.main.offer;

import co.torvero.vida.main.specialoffer.SpecialOfferFragment;
import co.torvero.vida.repository.SantaRepository;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class SpecialOfferFragmentMembersInjector implements MembersInjector<SpecialOfferFragment> {
  private final Provider<SantaRepository> repoProvider;

  public SpecialOfferFragmentMembersInjector(Provider<SantaRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  public static MembersInjector<SpecialOfferFragment> create(Provider<SantaRepository> repoProvider) {
    return new SpecialOfferFragmentMembersInjector(repoProvider);
  }

  @Override
  public void injectMembers(SpecialOfferFragment instance) {
    injectRepo(instance, repoProvider.get());
  }

  /**
   * The fragment's class sits in another package, so this assignment compiles only if its repo
   * field is public. A caller that already holds a repository can set it here without a provider.
   */
  public static void injectRepo(SpecialOfferFragment instance, SantaRepository repo) {
    instance.repo = repo;
  }
}

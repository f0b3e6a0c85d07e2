/*
 * Fills a VidaFirebaseMessagingService's repo field with one SantaRepository taken from the
 * provider per injectMembers call.
 */
package co.torvero.vida.message;

import co.torvero.vida.repository.SantaRepository;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class VidaFirebaseMessagingServiceMembersInjector implements MembersInjector<VidaFirebaseMessagingService> {
  private final Provider<SantaRepository> repoProvider;

  public VidaFirebaseMessagingServiceMembersInjector(Provider<SantaRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  public static MembersInjector<VidaFirebaseMessagingService> create(Provider<SantaRepository> repoProvider) {
    return new VidaFirebaseMessagingServiceMembersInjector(repoProvider);
  }

  @Override
  public void injectMembers(VidaFirebaseMessagingService instance) {
    // The provider is asked on every call, so injecting the same service twice asks for a
    // repository twice and keeps the second one.
    injectRepo(instance, repoProvider.get());
  }

  public static void injectRepo(VidaFirebaseMessagingService instance, SantaRepository repo) {
    instance.repo = repo;
  }
}

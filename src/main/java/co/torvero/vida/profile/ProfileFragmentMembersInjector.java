/*
 * Fills the repo and bug fields of a ProfileFragment. injectMembers takes a SantaRepository and
 * then a Bug from its providers and hands each to a static setter that assigns the field directly.
 */
package co.torvero.vida.profile;

import co.torvero.vida.bug.Bug;
import co.torvero.vida.repository.SantaRepository;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class ProfileFragmentMembersInjector implements MembersInjector<ProfileFragment> {
  private final Provider<SantaRepository> repoProvider;
  private final Provider<Bug> bugProvider;

  public ProfileFragmentMembersInjector(Provider<SantaRepository> repoProvider, Provider<Bug> bugProvider) {
    this.repoProvider = repoProvider;
    this.bugProvider = bugProvider;
  }

  public static MembersInjector<ProfileFragment> create(Provider<SantaRepository> repoProvider, Provider<Bug> bugProvider) {
    return new ProfileFragmentMembersInjector(repoProvider, bugProvider);
  }

  @Override
  public void injectMembers(ProfileFragment instance) {
    injectRepo(instance, repoProvider.get());
    injectBug(instance, bugProvider.get());
  }

  /**
   * Can be called on its own to set just the repository. A null value is stored as given.
   */
  public static void injectRepo(ProfileFragment instance, SantaRepository repo) {
    instance.repo = repo;
  }

  public static void injectBug(ProfileFragment instance, Bug bug) {
    instance.bug = bug;
  }
}

/*
 * Sets an AnalyticsFeature's bug and repo fields from two Dagger providers, bug first and then
 * repo. The static inject methods each set one field directly, without a provider.
 */
package co.torvero.vida.analytics.feature;

import co.torvero.vida.bug.Bug;
import co.torvero.vida.repository.SantaRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeatureMembersInjector implements MembersInjector<AnalyticsFeature> {
  /**
   * Read only inside injectMembers, so creating the injector never resolves a Bug.
   */
  private final Provider<Bug> bugProvider;

  private final Provider<SantaRepository> repoProvider;

  public FeatureMembersInjector(Provider<Bug> bugProvider,
      Provider<SantaRepository> repoProvider) {
    this.bugProvider = bugProvider;
    this.repoProvider = repoProvider;
  }

  public static MembersInjector<AnalyticsFeature> create(Provider<Bug> bugProvider,
      Provider<SantaRepository> repoProvider) {
    return new FeatureMembersInjector(bugProvider, repoProvider);
  }

  public static void injectBug(AnalyticsFeature instance, Bug bug) {
    instance.bug = bug;
  }

  public static void injectRepo(AnalyticsFeature instance, SantaRepository repo) {
    instance.repo = repo;
  }

  @Override
  public void injectMembers(AnalyticsFeature instance) {
    // Both providers are queried on every call, so injecting the same instance again overwrites
    // both fields with whatever the providers return then.
    injectBug(instance, bugProvider.get());
    injectRepo(instance, repoProvider.get());
  }
}

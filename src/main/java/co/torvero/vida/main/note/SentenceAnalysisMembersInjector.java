/*
 * Fills the Bug and SantaRepository fields of a SentenceAnalysisActivity from two Dagger
 * providers, which are kept from construction and resolved only when injectMembers runs.
 */
package co.torvero.vida.main.note;

import co.torvero.vida.bug.Bug;
import co.torvero.vida.repository.SantaRepository;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class SentenceAnalysisMembersInjector implements MembersInjector<SentenceAnalysisActivity> {
  private final Provider<Bug> bugProvider;
  private final Provider<SantaRepository> repoProvider;

  public SentenceAnalysisMembersInjector(Provider<Bug> bugProvider, Provider<SantaRepository> repoProvider) {
    this.bugProvider = bugProvider;
    this.repoProvider = repoProvider;
  }

  public static MembersInjector<SentenceAnalysisActivity> create(Provider<Bug> bugProvider, Provider<SantaRepository> repoProvider) {
    return new SentenceAnalysisMembersInjector(bugProvider, repoProvider);
  }

  @Override
  public void injectMembers(SentenceAnalysisActivity instance) {
    injectBug(instance, bugProvider.get());
    injectRepo(instance, repoProvider.get());
  }

  public static void injectBug(SentenceAnalysisActivity instance, Bug bug) {
    instance.bug = bug;
  }

  public static void injectRepo(SentenceAnalysisActivity instance, SantaRepository repo) {
    instance.repo = repo;
  }
}

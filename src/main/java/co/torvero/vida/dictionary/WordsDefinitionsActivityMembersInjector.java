/*
 * Fills the two injected fields of WordsDefinitionsActivity from their providers. injectMembers
 * asks each provider once per call, repo first and then bug. The static setters let a component
 * assign values it has already resolved.
 */
package co.torvero.vida.dictionary;

import co.torvero.vida.bug.Bug;
import co.torvero.vida.repository.SantaRepository;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class WordsDefinitionsActivityMembersInjector implements MembersInjector<WordsDefinitionsActivity> {
  private final Provider<SantaRepository> repoProvider;
  private final Provider<Bug> bugProvider;

  public WordsDefinitionsActivityMembersInjector(Provider<SantaRepository> repoProvider, Provider<Bug> bugProvider) {
    this.repoProvider = repoProvider;
    this.bugProvider = bugProvider;
  }

  public static MembersInjector<WordsDefinitionsActivity> create(Provider<SantaRepository> repoProvider, Provider<Bug> bugProvider) {
    return new WordsDefinitionsActivityMembersInjector(repoProvider, bugProvider);
  }

  @Override
  public void injectMembers(WordsDefinitionsActivity instance) {
    injectRepo(instance, repoProvider.get());
    injectBug(instance, bugProvider.get());
  }

  public static void injectRepo(WordsDefinitionsActivity instance, SantaRepository repo) {
    // Writes the lateinit field directly, so the field must stay visible outside the class.
    instance.repo = repo;
  }

  public static void injectBug(WordsDefinitionsActivity instance, Bug bug) {
    instance.bug = bug;
  }
}

/*
 * Fills the SantaRepository, view model factory and Bug fields of a BookmarkedWordsFragment from
 * Dagger providers. The constructor and create store the providers. injectMembers resolves them
 * one by one, and each static setter writes one field directly.
 */
package co.torvero.vida.main.note;

import co.torvero.vida.bug.Bug;
import co.torvero.vida.repository.SantaRepository;
import co.torvero.vida.viewmodel.AppViewModelFactory;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class BookmarkedWordsFragmentMembersInjector implements MembersInjector<BookmarkedWordsFragment> {
  private final Provider<SantaRepository> repoProvider;
  private final Provider<AppViewModelFactory> vmfProvider;
  private final Provider<Bug> bugProvider;

  public BookmarkedWordsFragmentMembersInjector(Provider<SantaRepository> repoProvider, Provider<AppViewModelFactory> vmfProvider, Provider<Bug> bugProvider) {
    this.repoProvider = repoProvider;
    this.vmfProvider = vmfProvider;
    this.bugProvider = bugProvider;
  }

  public static MembersInjector<BookmarkedWordsFragment> create(Provider<SantaRepository> repoProvider, Provider<AppViewModelFactory> vmfProvider, Provider<Bug> bugProvider) {
    return new BookmarkedWordsFragmentMembersInjector(repoProvider, vmfProvider, bugProvider);
  }

  @Override
  public void injectMembers(BookmarkedWordsFragment instance) {
    injectRepo(instance, repoProvider.get());
    injectVmf(instance, vmfProvider.get());
    injectBug(instance, bugProvider.get());
  }

  /**
   * Sets the repository alone, bypassing the providers. A null instance throws a
   * NullPointerException.
   */
  public static void injectRepo(BookmarkedWordsFragment instance, SantaRepository repo) {
    instance.repo = repo;
  }

  public static void injectVmf(BookmarkedWordsFragment instance, AppViewModelFactory vmf) {
    instance.vmf = vmf;
  }

  public static void injectBug(BookmarkedWordsFragment instance, Bug bug) {
    instance.bug = bug;
  }
}

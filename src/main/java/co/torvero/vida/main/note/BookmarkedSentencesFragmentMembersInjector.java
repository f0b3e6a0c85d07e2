/*
 * Fills the view model factory and Bug fields of a BookmarkedSentencesFragment from two Dagger
 * providers, held from construction and resolved only when injectMembers runs.
 */
package co.torvero.vida.main.note;

import co.torvero.vida.bug.Bug;
import co.torvero.vida.viewmodel.AppViewModelFactory;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class BookmarkedSentencesFragmentMembersInjector implements MembersInjector<BookmarkedSentencesFragment> {
  private final Provider<AppViewModelFactory> vmfProvider;
  private final Provider<Bug> bugProvider;

  public BookmarkedSentencesFragmentMembersInjector(Provider<AppViewModelFactory> vmfProvider, Provider<Bug> bugProvider) {
    this.vmfProvider = vmfProvider;
    this.bugProvider = bugProvider;
  }

  public static MembersInjector<BookmarkedSentencesFragment> create(Provider<AppViewModelFactory> vmfProvider, Provider<Bug> bugProvider) {
    return new BookmarkedSentencesFragmentMembersInjector(vmfProvider, bugProvider);
  }

  @Override
  public void injectMembers(BookmarkedSentencesFragment instance) {
    injectVmf(instance, vmfProvider.get());
    injectBug(instance, bugProvider.get());
  }

  public static void injectVmf(BookmarkedSentencesFragment instance, AppViewModelFactory vmf) {
    instance.vmf = vmf;
  }

  public static void injectBug(BookmarkedSentencesFragment instance, Bug bug) {
    instance.bug = bug;
  }
}

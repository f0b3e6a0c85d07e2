/*
 * Fills the Bug and RxSharedPreferences fields of a NoteFragment from two Dagger providers, stored
 * on construction and resolved only in injectMembers.
 */
package co.torvero.vida.main.note;

import co.torvero.vida.bug.Bug;
import com.f2prateek.rx.preferences2.RxSharedPreferences;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class NoteFragmentMembersInjector implements MembersInjector<NoteFragment> {
  private final Provider<Bug> bugProvider;
  private final Provider<RxSharedPreferences> prefProvider;

  public NoteFragmentMembersInjector(Provider<Bug> bugProvider, Provider<RxSharedPreferences> prefProvider) {
    this.bugProvider = bugProvider;
    this.prefProvider = prefProvider;
  }

  public static MembersInjector<NoteFragment> create(Provider<Bug> bugProvider, Provider<RxSharedPreferences> prefProvider) {
    return new NoteFragmentMembersInjector(bugProvider, prefProvider);
  }

  @Override
  public void injectMembers(NoteFragment instance) {
    injectBug(instance, bugProvider.get());
    injectPref(instance, prefProvider.get());
  }

  public static void injectBug(NoteFragment instance, Bug bug) {
    instance.bug = bug;
  }

  /**
   * A null instance throws a NullPointerException at the assignment.
   */
  public static void injectPref(NoteFragment instance, RxSharedPreferences pref) {
    instance.pref = pref;
  }
}

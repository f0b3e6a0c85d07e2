package co.torvero.vida.sign.intro;

import d.c.a.a.j_2;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets only IntroFragment's pref field, fetched from the provider on every injectMembers call.
 */
public final class IntroMembersInjector implements MembersInjector<IntroFragment> {
  private final Provider<j_2> prefProvider;

  public IntroMembersInjector(Provider<j_2> prefProvider) {
    this.prefProvider = prefProvider;
  }

  public static MembersInjector<IntroFragment> create(Provider<j_2> prefProvider) {
    return new IntroMembersInjector(prefProvider);
  }

  @Override
  public void injectMembers(IntroFragment instance) {
    injectPref(instance, prefProvider.get());
  }

  /**
   * Overwrites any existing pref without consulting the provider.
   */
  public static void injectPref(IntroFragment instance, j_2 pref) {
    instance.pref = pref;
  }
}

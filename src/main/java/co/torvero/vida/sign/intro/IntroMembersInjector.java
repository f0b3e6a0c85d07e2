/*
 * Dagger members injector for IntroFragment with a single dependency: injectMembers fetches
 * RxSharedPreferences from its provider and assigns it to the fragment's pref field.
 */
package co.torvero.vida.sign.intro;

import com.f2prateek.rx.preferences2.RxSharedPreferences;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class IntroMembersInjector implements MembersInjector<IntroFragment> {
  private final Provider<RxSharedPreferences> prefProvider;

  public IntroMembersInjector(Provider<RxSharedPreferences> prefProvider) {
    this.prefProvider = prefProvider;
  }

  public static MembersInjector<IntroFragment> create(Provider<RxSharedPreferences> prefProvider) {
    return new IntroMembersInjector(prefProvider);
  }

  @Override
  public void injectMembers(IntroFragment instance) {
    // The provider is queried on every injection rather than cached in this injector.
    injectPref(instance, prefProvider.get());
  }

  public static void injectPref(IntroFragment instance, RxSharedPreferences pref) {
    instance.pref = pref;
  }
}

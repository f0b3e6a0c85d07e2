/*
 * Sets the pref field of a PaymentWebViewClient for Dagger: injectMembers takes one
 * RxSharedPreferences from the provider on each call and passes it to the static injectPref, which
 * a component can also call directly with a value it already holds.
 */
package co.torvero.vida.web;

import com.f2prateek.rx.preferences2.RxSharedPreferences;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class PaymentWebViewClientMembersInjector implements MembersInjector<PaymentWebViewClient> {
  private final Provider<RxSharedPreferences> prefProvider;

  public PaymentWebViewClientMembersInjector(Provider<RxSharedPreferences> prefProvider) {
    this.prefProvider = prefProvider;
  }

  public static MembersInjector<PaymentWebViewClient> create(Provider<RxSharedPreferences> prefProvider) {
    return new PaymentWebViewClientMembersInjector(prefProvider);
  }

  @Override
  public void injectMembers(PaymentWebViewClient instance) {
    injectPref(instance, prefProvider.get());
  }

  public static void injectPref(PaymentWebViewClient instance, RxSharedPreferences pref) {
    instance.pref = pref;
  }
}

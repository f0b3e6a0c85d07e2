/*
 * Supplies RxSharedPreferences by giving an Android Context to CoreModule.provideRxPref.
 * RxSharedPreferences is the rx-preferences wrapper that exposes SharedPreferences values as
 * observable streams.
 */
package co.torvero.vida.di.module;

import android.content.Context;
import co.torvero.vida.injection.CoreModule;
import com.f2prateek.rx.preferences2.RxSharedPreferences;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Calls CoreModule.provideRxPref on each get(); caching is up to the component.
 */
public final class PreferencesFactory implements Factory<RxSharedPreferences> {
  private final CoreModule module;
  private final Provider<Context> contextProvider;

  public PreferencesFactory(CoreModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public RxSharedPreferences get() {
    // The Context is resolved on each call. This class names no preferences file itself.
    return module.provideRxPref(contextProvider.get());
  }

  public static PreferencesFactory create(CoreModule module, Provider<Context> contextProvider) {
    return new PreferencesFactory(module, contextProvider);
  }
}

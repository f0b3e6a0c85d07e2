/*
 * Supplies the FirebaseRemoteConfig through CoreModule.provideFirebaseRemoteConfig and takes no
 * inputs besides the module.
 */
package co.torvero.vida.di.module;

import co.torvero.vida.injection.CoreModule;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Calls CoreModule.provideFirebaseRemoteConfig on each get(); caching is up to the component.
 */
public final class RemoteConfigFactory implements Factory<FirebaseRemoteConfig> {
  private final CoreModule module;

  public RemoteConfigFactory(CoreModule module) {
    this.module = module;
  }

  @Override
  public FirebaseRemoteConfig get() {
    // Any defaults or fetch settings on the config come from the module method, not from this
    // class.
    return module.provideFirebaseRemoteConfig();
  }

  public static RemoteConfigFactory create(CoreModule module) {
    return new RemoteConfigFactory(module);
  }
}

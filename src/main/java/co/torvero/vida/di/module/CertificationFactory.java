/*
 * Turns a Retrofit instance into the Certification service by passing it to
 * NetworkModule.provideCertificationPhoneService.
 */
package co.torvero.vida.di.module;

import co.torvero.vida.api.Certification;
import co.torvero.vida.injection.NetworkModule;
import dagger.internal.Factory;
import javax.inject.Provider;
import retrofit2.Retrofit;

/**
 * Calls NetworkModule.provideCertificationPhoneService on each get(); caching is up to the component.
 */
public final class CertificationFactory implements Factory<Certification> {
  private final NetworkModule module;
  /**
   * This provider is typed as plain Retrofit, the same type the four Retrofit factories in this
   * package return. Which instance arrives therefore depends on the provider passed to the
   * constructor.
   */
  private final Provider<Retrofit> retrofitProvider;

  public CertificationFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public Certification get() {
    return module.provideCertificationPhoneService(retrofitProvider.get());
  }

  public static CertificationFactory create(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new CertificationFactory(module, retrofitProvider);
  }
}

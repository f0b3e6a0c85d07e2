/*
 * Creates the Santa API service from a Retrofit through NetworkModule.provideSantaService. Santa
 * is one of the values AiMessageTestActivityMembersInjector sets on the activity.
 */
package co.torvero.vida.di.module;

import co.torvero.vida.api.Santa;
import co.torvero.vida.injection.NetworkModule;
import dagger.internal.Factory;
import javax.inject.Provider;
import retrofit2.Retrofit;

/**
 * Calls NetworkModule.provideSantaService on each get(); caching is up to the component.
 */
public final class SantaFactory implements Factory<Santa> {
  private final NetworkModule module;
  private final Provider<Retrofit> retrofitProvider;

  public SantaFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public Santa get() {
    // The Retrofit is resolved per call. Which Retrofit arrives depends on the provider passed to
    // the constructor.
    return module.provideSantaService(retrofitProvider.get());
  }

  public static SantaFactory create(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new SantaFactory(module, retrofitProvider);
  }
}

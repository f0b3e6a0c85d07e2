/*
 * Creates the Dragoon service by passing a Retrofit to NetworkModule.provideDragoonService.
 */
package co.torvero.vida.di.module;

import co.torvero.vida.api.Dragoon;
import co.torvero.vida.injection.NetworkModule;
import dagger.internal.Factory;
import javax.inject.Provider;
import retrofit2.Retrofit;

/**
 * Calls NetworkModule.provideDragoonService on each get(); caching is up to the component.
 */
public final class DragoonFactory implements Factory<Dragoon> {
  private final NetworkModule module;
  private final Provider<Retrofit> retrofitProvider;

  public DragoonFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public Dragoon get() {
    // The Retrofit is fetched anew on each call. Whether it matches the one DragoonRetrofitFactory
    // builds depends on the provider this factory was given.
    return module.provideDragoonService(retrofitProvider.get());
  }

  public static DragoonFactory create(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new DragoonFactory(module, retrofitProvider);
  }
}

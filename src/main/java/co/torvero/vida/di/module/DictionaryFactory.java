/*
 * Creates the Dictionary service from a Retrofit instance through
 * NetworkModule.provideDictionaryService.
 */
package co.torvero.vida.di.module;

import co.torvero.vida.api.Dictionary;
import co.torvero.vida.injection.NetworkModule;
import dagger.internal.Factory;
import javax.inject.Provider;
import retrofit2.Retrofit;

/**
 * Calls NetworkModule.provideDictionaryService on each get(); caching is up to the component.
 */
public final class DictionaryFactory implements Factory<Dictionary> {
  private final NetworkModule module;
  private final Provider<Retrofit> retrofitProvider;

  public DictionaryFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public Dictionary get() {
    // The Retrofit is resolved on each call and is not kept here. Whether it is the one
    // DictionaryRetrofitFactory builds depends on the provider given to the constructor.
    return module.provideDictionaryService(retrofitProvider.get());
  }

  public static DictionaryFactory create(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new DictionaryFactory(module, retrofitProvider);
  }
}

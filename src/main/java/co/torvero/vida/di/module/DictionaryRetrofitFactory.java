/*
 * Builds a Retrofit from an OkHttpClient and the ApiCallAdapterFactory by calling
 * NetworkModule.provideDictionaryRetrofit. It has the same shape as the other Retrofit factories
 * here and differs only in which module method it calls.
 */
package co.torvero.vida.di.module;

import co.torvero.vida.converter.ApiCallAdapterFactory;
import co.torvero.vida.injection.NetworkModule;
import dagger.internal.Factory;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Calls NetworkModule.provideDictionaryRetrofit on each get(); caching is up to the component.
 */
public final class DictionaryRetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;
  private final Provider<OkHttpClient> clientProvider;
  private final Provider<ApiCallAdapterFactory> adapterFactoryProvider;

  public DictionaryRetrofitFactory(NetworkModule module, Provider<OkHttpClient> clientProvider, Provider<ApiCallAdapterFactory> adapterFactoryProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.adapterFactoryProvider = adapterFactoryProvider;
  }

  @Override
  public Retrofit get() {
    // The client provider is queried before the adapter-factory provider, and neither result is
    // stored. A failure in either provider propagates out of get() before the module method runs.
    return module.provideDictionaryRetrofit(clientProvider.get(), adapterFactoryProvider.get());
  }

  public static DictionaryRetrofitFactory create(NetworkModule module, Provider<OkHttpClient> clientProvider, Provider<ApiCallAdapterFactory> adapterFactoryProvider) {
    return new DictionaryRetrofitFactory(module, clientProvider, adapterFactoryProvider);
  }
}

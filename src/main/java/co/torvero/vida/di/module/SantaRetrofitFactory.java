/*
 * Assembles the Retrofit that NetworkModule.provideDefaultRetrofit builds from an OkHttpClient and
 * the ApiCallAdapterFactory. It follows the same pattern as the certification, dictionary and
 * dragoon Retrofit factories and differs only in the module method it calls.
 */
package co.torvero.vida.di.module;

import co.torvero.vida.converter.ApiCallAdapterFactory;
import co.torvero.vida.injection.NetworkModule;
import dagger.internal.Factory;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Calls NetworkModule.provideDefaultRetrofit on each get(); caching is up to the component.
 */
public final class SantaRetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;
  private final Provider<OkHttpClient> clientProvider;
  private final Provider<ApiCallAdapterFactory> adapterFactoryProvider;

  public SantaRetrofitFactory(NetworkModule module, Provider<OkHttpClient> clientProvider, Provider<ApiCallAdapterFactory> adapterFactoryProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.adapterFactoryProvider = adapterFactoryProvider;
  }

  @Override
  public Retrofit get() {
    // The client comes from its provider before the adapter factory does, per Java's left-to-right
    // argument order. Both are fetched again on every get().
    return module.provideDefaultRetrofit(clientProvider.get(), adapterFactoryProvider.get());
  }

  public static SantaRetrofitFactory create(NetworkModule module, Provider<OkHttpClient> clientProvider, Provider<ApiCallAdapterFactory> adapterFactoryProvider) {
    return new SantaRetrofitFactory(module, clientProvider, adapterFactoryProvider);
  }
}

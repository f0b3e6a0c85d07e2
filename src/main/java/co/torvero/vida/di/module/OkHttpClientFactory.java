/*
 * Builds the OkHttpClient from an HttpLoggingInterceptor.Logger and an Android Context through
 * NetworkModule.provideOkHttpClient. The resulting client is the type the four Retrofit factories
 * in this package take as their first input.
 */
package co.torvero.vida.di.module;

import android.content.Context;
import co.torvero.vida.injection.NetworkModule;
import dagger.internal.Factory;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Calls NetworkModule.provideOkHttpClient on each get(); caching is up to the component.
 */
public final class OkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;
  private final Provider<HttpLoggingInterceptor.Logger> loggerProvider;
  private final Provider<Context> contextProvider;

  public OkHttpClientFactory(NetworkModule module, Provider<HttpLoggingInterceptor.Logger> loggerProvider, Provider<Context> contextProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public OkHttpClient get() {
    // The logger is resolved before the Context, following Java's left-to-right argument
    // evaluation. Both are fetched anew on each call, and the client goes out unchanged.
    return module.provideOkHttpClient(loggerProvider.get(), contextProvider.get());
  }

  public static OkHttpClientFactory create(NetworkModule module, Provider<HttpLoggingInterceptor.Logger> loggerProvider, Provider<Context> contextProvider) {
    return new OkHttpClientFactory(module, loggerProvider, contextProvider);
  }
}

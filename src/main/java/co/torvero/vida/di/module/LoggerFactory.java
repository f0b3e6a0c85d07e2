/*
 * Supplies the HttpLoggingInterceptor.Logger from NetworkModule. It is the type
 * OkHttpClientFactory takes as its first input when building the client.
 */
package co.torvero.vida.di.module;

import co.torvero.vida.injection.NetworkModule;
import dagger.internal.Factory;
import javax.inject.Provider;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Calls NetworkModule.provideHttpLogger on each get(); caching is up to the component.
 */
public final class LoggerFactory implements Factory<HttpLoggingInterceptor.Logger> {
  private final NetworkModule module;

  public LoggerFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public HttpLoggingInterceptor.Logger get() {
    // The module method takes no arguments, so each result depends only on the module's own state.
    return module.provideHttpLogger();
  }

  public static LoggerFactory create(NetworkModule module) {
    return new LoggerFactory(module);
  }
}

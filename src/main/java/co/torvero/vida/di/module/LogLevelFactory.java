/*
 * Supplies the OkHttp HttpLoggingInterceptor.Level chosen by NetworkModule.provideOkHttpLogLevel.
 * AuthenticationServiceFactory and PaymentServiceFactory both take this type as input.
 */
package co.torvero.vida.di.module;

import co.torvero.vida.injection.NetworkModule;
import dagger.internal.Factory;
import javax.inject.Provider;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Calls NetworkModule.provideOkHttpLogLevel on each get(); caching is up to the component.
 */
public final class LogLevelFactory implements Factory<HttpLoggingInterceptor.Level> {
  private final NetworkModule module;

  public LogLevelFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public HttpLoggingInterceptor.Level get() {
    // Any logic for choosing the level belongs to the module, and this class only forwards the
    // result.
    return module.provideOkHttpLogLevel();
  }

  public static LogLevelFactory create(NetworkModule module) {
    return new LogLevelFactory(module);
  }
}

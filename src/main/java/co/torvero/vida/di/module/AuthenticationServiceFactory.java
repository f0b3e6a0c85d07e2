/*
 * Builds the AuthenticationService by resolving an OkHttp logging Level from its provider and
 * passing it to NetworkModule.provideSantaAuth. The level affects how much HTTP traffic the
 * service's logging shows, and it can be the one LogLevelFactory supplies.
 */
package co.torvero.vida.di.module;

import co.torvero.santa.authentication.AuthenticationService;
import co.torvero.vida.injection.NetworkModule;
import dagger.internal.Factory;
import javax.inject.Provider;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Calls NetworkModule.provideSantaAuth on each get(); caching is up to the component.
 */
public final class AuthenticationServiceFactory implements Factory<AuthenticationService> {
  private final NetworkModule module;
  private final Provider<HttpLoggingInterceptor.Level> levelProvider;

  public AuthenticationServiceFactory(NetworkModule module, Provider<HttpLoggingInterceptor.Level> levelProvider) {
    this.module = module;
    this.levelProvider = levelProvider;
  }

  @Override
  public AuthenticationService get() {
    // The level is read from the provider on every get(), so it is not fixed when the factory is
    // constructed.
    return module.provideSantaAuth(levelProvider.get());
  }

  public static AuthenticationServiceFactory create(NetworkModule module, Provider<HttpLoggingInterceptor.Level> levelProvider) {
    return new AuthenticationServiceFactory(module, levelProvider);
  }
}

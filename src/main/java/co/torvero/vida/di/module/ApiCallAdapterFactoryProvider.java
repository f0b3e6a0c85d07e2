/*
 * Supplies the ApiCallAdapterFactory by delegating to NetworkModule, with no other dependencies.
 * It is the type that the Retrofit factories in this package take as their second input.
 */
package co.torvero.vida.di.module;

import co.torvero.vida.converter.ApiCallAdapterFactory;
import co.torvero.vida.injection.NetworkModule;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Calls NetworkModule.provideAppCallAdapterFactory on each get(); caching is up to the component.
 */
public final class ApiCallAdapterFactoryProvider implements Factory<ApiCallAdapterFactory> {
  private final NetworkModule module;

  public ApiCallAdapterFactoryProvider(NetworkModule module) {
    this.module = module;
  }

  @Override
  public ApiCallAdapterFactory get() {
    // The module's result is returned as is, and create builds the same factory as the
    // constructor.
    return module.provideAppCallAdapterFactory();
  }

  public static ApiCallAdapterFactoryProvider create(NetworkModule module) {
    return new ApiCallAdapterFactoryProvider(module);
  }
}

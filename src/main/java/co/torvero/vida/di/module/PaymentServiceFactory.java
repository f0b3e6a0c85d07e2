/*
 * Builds the PaymentService by resolving an OkHttp logging Level and passing it to
 * NetworkModule.provideSantaPayment. This follows the same pattern as
 * AuthenticationServiceFactory, including the kind of level it takes.
 */
package co.torvero.vida.di.module;

import co.torvero.santa.payment.PaymentService;
import co.torvero.vida.injection.NetworkModule;
import dagger.internal.Factory;
import javax.inject.Provider;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Calls NetworkModule.provideSantaPayment on each get(); caching is up to the component.
 */
public final class PaymentServiceFactory implements Factory<PaymentService> {
  private final NetworkModule module;
  private final Provider<HttpLoggingInterceptor.Level> levelProvider;

  public PaymentServiceFactory(NetworkModule module, Provider<HttpLoggingInterceptor.Level> levelProvider) {
    this.module = module;
    this.levelProvider = levelProvider;
  }

  @Override
  public PaymentService get() {
    // The level provider is consulted on every get(), so the level is not fixed at construction
    // time.
    return module.provideSantaPayment(levelProvider.get());
  }

  public static PaymentServiceFactory create(NetworkModule module, Provider<HttpLoggingInterceptor.Level> levelProvider) {
    return new PaymentServiceFactory(module, levelProvider);
  }
}

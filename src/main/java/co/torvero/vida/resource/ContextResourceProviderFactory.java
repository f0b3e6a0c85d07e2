/*
 * Supplies ContextResourceProvider instances through dependency injection. The Context is fetched
 * only when get() runs, so each instance receives whatever Context the binding yields at that
 * time.
 */
package co.torvero.vida.resource;

import android.content.Context;
import co.torvero.vida.analytics.ContextResourceProvider;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new ContextResourceProvider on each get().
 */
public final class ContextResourceProviderFactory implements Factory<ContextResourceProvider> {
  private final Provider<Context> contextProvider;

  public ContextResourceProviderFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ContextResourceProvider get() {
    return new ContextResourceProvider(contextProvider.get());
  }

  public static ContextResourceProviderFactory create(Provider<Context> contextProvider) {
    return new ContextResourceProviderFactory(contextProvider);
  }
}

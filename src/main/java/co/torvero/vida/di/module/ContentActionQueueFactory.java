/*
 * Produces the ContentActionQueue by giving an Android Context and the SantaRepository to
 * DataModule.provideContentActionAnalytics. The queue's construction lives in that module method,
 * and this class only resolves the two inputs.
 */
package co.torvero.vida.di.module;

import android.content.Context;
import co.torvero.vida.consumption.ContentActionQueue;
import co.torvero.vida.injection.DataModule;
import co.torvero.vida.repository.SantaRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Calls DataModule.provideContentActionAnalytics on each get(); caching is up to the component.
 */
public final class ContentActionQueueFactory implements Factory<ContentActionQueue> {
  private final DataModule module;
  private final Provider<Context> contextProvider;
  private final Provider<SantaRepository> repoProvider;

  public ContentActionQueueFactory(DataModule module, Provider<Context> contextProvider, Provider<SantaRepository> repoProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.repoProvider = repoProvider;
  }

  @Override
  public ContentActionQueue get() {
    // The Context is obtained before the repository on each get(). The factory holds neither value
    // itself, only the providers that yield them.
    return module.provideContentActionAnalytics(contextProvider.get(), repoProvider.get());
  }

  public static ContentActionQueueFactory create(DataModule module, Provider<Context> contextProvider, Provider<SantaRepository> repoProvider) {
    return new ContentActionQueueFactory(module, contextProvider, repoProvider);
  }
}

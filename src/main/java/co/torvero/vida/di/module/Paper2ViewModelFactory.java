/*
 * Produces a PaperStore by passing an Android Context and the SantaRepository to
 * CoreModule.providePaperViewModel. The factory's name and the module method's name both refer to
 * a view model, but the type actually handed out is PaperStore.
 */
package co.torvero.vida.di.module;

import android.content.Context;
import co.torvero.vida.injection.CoreModule;
import co.torvero.vida.paper2.PaperStore;
import co.torvero.vida.repository.SantaRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Calls CoreModule.providePaperViewModel on each get(); caching is up to the component.
 */
public final class Paper2ViewModelFactory implements Factory<PaperStore> {
  private final CoreModule module;
  private final Provider<Context> contextProvider;
  private final Provider<SantaRepository> repoProvider;

  public Paper2ViewModelFactory(CoreModule module, Provider<Context> contextProvider, Provider<SantaRepository> repoProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.repoProvider = repoProvider;
  }

  @Override
  public PaperStore get() {
    // The Context is resolved first and then the repository. Neither is cached in this class.
    return module.providePaperViewModel(contextProvider.get(), repoProvider.get());
  }

  public static Paper2ViewModelFactory create(CoreModule module, Provider<Context> contextProvider, Provider<SantaRepository> repoProvider) {
    return new Paper2ViewModelFactory(module, contextProvider, repoProvider);
  }
}

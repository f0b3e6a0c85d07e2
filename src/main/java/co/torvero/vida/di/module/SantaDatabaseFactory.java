/*
 * Produces the SantaDatabase from an Android Context through DataModule.provideDatabase. It is the
 * type that SantaDBManagerFactory and BugFactory take as input.
 */
package co.torvero.vida.di.module;

import android.content.Context;
import co.torvero.vida.db.SantaDatabase;
import co.torvero.vida.injection.DataModule;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Calls DataModule.provideDatabase on each get(); caching is up to the component.
 */
public final class SantaDatabaseFactory implements Factory<SantaDatabase> {
  private final DataModule module;
  private final Provider<Context> contextProvider;

  public SantaDatabaseFactory(DataModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SantaDatabase get() {
    // The Context is resolved on each call, and this class keeps no reference to a database
    // between calls.
    return module.provideDatabase(contextProvider.get());
  }

  public static SantaDatabaseFactory create(DataModule module, Provider<Context> contextProvider) {
    return new SantaDatabaseFactory(module, contextProvider);
  }
}

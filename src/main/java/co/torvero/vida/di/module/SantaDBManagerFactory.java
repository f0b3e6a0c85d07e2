/*
 * Builds a SantaDBManager from the SantaDatabase through DataModule.provideDBManager. The database
 * it receives is the type SantaDatabaseFactory produces.
 */
package co.torvero.vida.di.module;

import co.torvero.vida.db.SantaDBManager;
import co.torvero.vida.db.SantaDatabase;
import co.torvero.vida.injection.DataModule;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Calls DataModule.provideDBManager on each get(); caching is up to the component.
 */
public final class SantaDBManagerFactory implements Factory<SantaDBManager> {
  private final DataModule module;
  private final Provider<SantaDatabase> dbProvider;

  public SantaDBManagerFactory(DataModule module, Provider<SantaDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public SantaDBManager get() {
    // The database provider is queried on each get(), and the manager is returned unchanged.
    return module.provideDBManager(dbProvider.get());
  }

  public static SantaDBManagerFactory create(DataModule module, Provider<SantaDatabase> dbProvider) {
    return new SantaDBManagerFactory(module, dbProvider);
  }
}

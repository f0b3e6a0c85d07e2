/*
 * Assigns a ConsumptionService's db field from one Dagger provider each time injectMembers runs.
 */
package co.torvero.vida.consumption;

import co.torvero.vida.db.SantaDatabase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConsumptionServiceMembersInjector implements MembersInjector<ConsumptionService> {
  private final Provider<SantaDatabase> dbProvider;

  public ConsumptionServiceMembersInjector(Provider<SantaDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  public static MembersInjector<ConsumptionService> create(Provider<SantaDatabase> dbProvider) {
    return new ConsumptionServiceMembersInjector(dbProvider);
  }

  /**
   * Direct field write with no null check, so a null db is stored as given.
   */
  public static void injectDb(ConsumptionService instance, SantaDatabase db) {
    instance.db = db;
  }

  @Override
  public void injectMembers(ConsumptionService instance) {
    injectDb(instance, dbProvider.get());
  }
}

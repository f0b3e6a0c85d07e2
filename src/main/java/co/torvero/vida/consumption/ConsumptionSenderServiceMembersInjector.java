/*
 * Gives a ConsumptionSenderService its db and http fields from Dagger providers. The database is
 * set first, then the OkHttp client.
 */
package co.torvero.vida.consumption;

import co.torvero.vida.db.SantaDatabase;

import dagger.MembersInjector;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ConsumptionSenderServiceMembersInjector implements MembersInjector<ConsumptionSenderService> {
  private final Provider<SantaDatabase> dbProvider;

  private final Provider<OkHttpClient> httpProvider;

  public ConsumptionSenderServiceMembersInjector(Provider<SantaDatabase> dbProvider,
      Provider<OkHttpClient> httpProvider) {
    this.dbProvider = dbProvider;
    this.httpProvider = httpProvider;
  }

  /**
   * Works the same as the constructor. It only stores the providers and calls neither, so nothing
   * is resolved until injectMembers runs.
   */
  public static MembersInjector<ConsumptionSenderService> create(
      Provider<SantaDatabase> dbProvider, Provider<OkHttpClient> httpProvider) {
    return new ConsumptionSenderServiceMembersInjector(dbProvider, httpProvider);
  }

  public static void injectDb(ConsumptionSenderService instance, SantaDatabase db) {
    instance.db = db;
  }

  public static void injectHttp(ConsumptionSenderService instance, OkHttpClient http) {
    instance.http = http;
  }

  @Override
  public void injectMembers(ConsumptionSenderService instance) {
    // Every call pulls a value from both providers and replaces whatever the two fields already
    // held. A second injection can therefore swap in different objects.
    injectDb(instance, dbProvider.get());
    injectHttp(instance, httpProvider.get());
  }
}

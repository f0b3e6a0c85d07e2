/*
 * Supplies SantaPaymentDataSource instances through dependency injection. The three providers are
 * only stored when the factory is built, and no dependency is resolved until get() runs.
 */
package co.torvero.vida.repository;

import co.torvero.vida.api.Dragoon;
import dagger.internal.Factory;
import javax.inject.Provider;
import retrofit2.Retrofit;

/**
 * Builds a new SantaPaymentDataSource on each get().
 */
public final class SantaPaymentDataSourceFactory implements Factory<SantaPaymentDataSource> {
  private final Provider<SantaRepository> santaRepoProvider;
  private final Provider<Dragoon> dragoonProvider;
  private final Provider<Retrofit> retrofitProvider;

  public SantaPaymentDataSourceFactory(Provider<SantaRepository> santaRepoProvider, Provider<Dragoon> dragoonProvider, Provider<Retrofit> retrofitProvider) {
    this.santaRepoProvider = santaRepoProvider;
    this.dragoonProvider = dragoonProvider;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SantaPaymentDataSource get() {
    // Each call asks all three providers again. Whether the repository, Dragoon and Retrofit are
    // shared between data sources depends on how those providers were bound.
    return new SantaPaymentDataSource(santaRepoProvider.get(), dragoonProvider.get(), retrofitProvider.get());
  }

  public static SantaPaymentDataSourceFactory create(Provider<SantaRepository> santaRepoProvider, Provider<Dragoon> dragoonProvider, Provider<Retrofit> retrofitProvider) {
    return new SantaPaymentDataSourceFactory(santaRepoProvider, dragoonProvider, retrofitProvider);
  }
}

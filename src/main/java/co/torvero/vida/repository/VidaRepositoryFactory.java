/*
 * Supplies VidaRepository instances through dependency injection from nine stored providers, one
 * per constructor argument. Building the factory resolves nothing. get() pulls a value from every
 * provider at that moment and passes them straight to the VidaRepository constructor. The static
 * create() offers the same construction without calling the constructor directly.
 */
package co.torvero.vida.repository;

import co.torvero.santa.authentication.AuthenticationService;
import co.torvero.santa.payment.PaymentService;
import co.torvero.vida.api.Certification;
import co.torvero.vida.api.Dictionary;
import co.torvero.vida.api.Santa;
import co.torvero.vida.bug.Bug;
import co.torvero.vida.db.SantaDBManager;
import com.f2prateek.rx.preferences2.RxSharedPreferences;
import dagger.internal.Factory;
import javax.inject.Provider;
import retrofit2.Retrofit;

/**
 * Builds a new VidaRepository on each get().
 */
public final class VidaRepositoryFactory implements Factory<VidaRepository> {
  private final Provider<AuthenticationService> authProvider;
  private final Provider<PaymentService> paymentProvider;
  private final Provider<Certification> certProvider;
  private final Provider<Santa> santaProvider;
  private final Provider<RxSharedPreferences> prefProvider;
  private final Provider<Retrofit> retrofitProvider;
  private final Provider<SantaDBManager> dbProvider;
  private final Provider<Bug> bugProvider;
  private final Provider<Dictionary> dictionaryProvider;

  /**
   * Each parameter has a distinct type, so passing the providers in the wrong order fails to
   * compile rather than wiring the wrong dependency.
   */
  public VidaRepositoryFactory(Provider<AuthenticationService> authProvider, Provider<PaymentService> paymentProvider, Provider<Certification> certProvider, Provider<Santa> santaProvider, Provider<RxSharedPreferences> prefProvider, Provider<Retrofit> retrofitProvider, Provider<SantaDBManager> dbProvider, Provider<Bug> bugProvider, Provider<Dictionary> dictionaryProvider) {
    this.authProvider = authProvider;
    this.paymentProvider = paymentProvider;
    this.certProvider = certProvider;
    this.santaProvider = santaProvider;
    this.prefProvider = prefProvider;
    this.retrofitProvider = retrofitProvider;
    this.dbProvider = dbProvider;
    this.bugProvider = bugProvider;
    this.dictionaryProvider = dictionaryProvider;
  }

  @Override
  public VidaRepository get() {
    // The providers are called left to right in constructor-argument order on every get(). If one
    // of them throws, construction stops and no repository is returned.
    return new VidaRepository(authProvider.get(), paymentProvider.get(), certProvider.get(), santaProvider.get(), prefProvider.get(), retrofitProvider.get(), dbProvider.get(), bugProvider.get(), dictionaryProvider.get());
  }

  /**
   * Static alternative to the constructor. It takes the same nine providers in the same order.
   */
  public static VidaRepositoryFactory create(Provider<AuthenticationService> authProvider, Provider<PaymentService> paymentProvider, Provider<Certification> certProvider, Provider<Santa> santaProvider, Provider<RxSharedPreferences> prefProvider, Provider<Retrofit> retrofitProvider, Provider<SantaDBManager> dbProvider, Provider<Bug> bugProvider, Provider<Dictionary> dictionaryProvider) {
    return new VidaRepositoryFactory(authProvider, paymentProvider, certProvider, santaProvider, prefProvider, retrofitProvider, dbProvider, bugProvider, dictionaryProvider);
  }
}

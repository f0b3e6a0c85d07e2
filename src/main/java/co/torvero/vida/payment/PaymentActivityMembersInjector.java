/*
 * Fills the repo and bug fields of a PaymentActivity. injectMembers takes one value from each
 * provider, the repository first, and passes it to its static setter, which writes the field
 * directly.
 */
package co.torvero.vida.payment;

import co.torvero.vida.bug.Bug;
import co.torvero.vida.repository.SantaRepository;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class PaymentActivityMembersInjector implements MembersInjector<PaymentActivity> {
  private final Provider<SantaRepository> repoProvider;
  private final Provider<Bug> bugProvider;

  public PaymentActivityMembersInjector(Provider<SantaRepository> repoProvider, Provider<Bug> bugProvider) {
    this.repoProvider = repoProvider;
    this.bugProvider = bugProvider;
  }

  public static MembersInjector<PaymentActivity> create(Provider<SantaRepository> repoProvider, Provider<Bug> bugProvider) {
    return new PaymentActivityMembersInjector(repoProvider, bugProvider);
  }

  @Override
  public void injectMembers(PaymentActivity instance) {
    // Both providers are asked on each call, so a second injection replaces both fields with
    // whatever the providers then return.
    injectRepo(instance, repoProvider.get());
    injectBug(instance, bugProvider.get());
  }

  public static void injectRepo(PaymentActivity instance, SantaRepository repo) {
    instance.repo = repo;
  }

  public static void injectBug(PaymentActivity instance, Bug bug) {
    instance.bug = bug;
  }
}

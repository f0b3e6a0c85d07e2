/*
 * Prepares a PurchaseActivity. injectMembers stores a Bug from its provider in the bug field, then
 * gets an AppViewModelFactory and hands it to the activity's init method rather than to a field.
 */
package co.torvero.vida.payment;

import co.torvero.vida.bug.Bug;
import co.torvero.vida.viewmodel.AppViewModelFactory;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class PurchaseActivityMembersInjector implements MembersInjector<PurchaseActivity> {
  private final Provider<Bug> bugProvider;
  private final Provider<AppViewModelFactory> initProvider;

  public PurchaseActivityMembersInjector(Provider<Bug> bugProvider, Provider<AppViewModelFactory> initProvider) {
    this.bugProvider = bugProvider;
    this.initProvider = initProvider;
  }

  public static MembersInjector<PurchaseActivity> create(Provider<Bug> bugProvider, Provider<AppViewModelFactory> initProvider) {
    return new PurchaseActivityMembersInjector(bugProvider, initProvider);
  }

  @Override
  public void injectMembers(PurchaseActivity instance) {
    injectBug(instance, bugProvider.get());
    injectInit(instance, initProvider.get());
  }

  public static void injectBug(PurchaseActivity instance, Bug bug) {
    instance.bug = bug;
  }

  public static void injectInit(PurchaseActivity instance, AppViewModelFactory init) {
    // Unlike injectBug, this calls a method on the activity, so whatever init does with the
    // factory runs here. When reached through injectMembers, bug is already set by then.
    instance.init(init);
  }
}

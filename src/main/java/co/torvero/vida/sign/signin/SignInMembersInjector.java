/*
 * Fills the bug and vmf fields of a SignInFragment from two javax.inject providers under the
 * dagger MembersInjector contract. The constructor and create only store the providers, and
 * nothing is fetched until injectMembers runs.
 */
package co.torvero.vida.sign.signin;

import dagger.MembersInjector;
import javax.inject.Provider;
import co.torvero.vida.bug.Bug;
import co.torvero.vida.viewmodel.AppViewModelFactory;

public final class SignInMembersInjector implements MembersInjector<SignInFragment> {
   private final Provider<Bug> bugProvider;
   private final Provider<AppViewModelFactory> vmfProvider;

   public SignInMembersInjector(Provider<Bug> bugProvider, Provider<AppViewModelFactory> vmfProvider) {
      this.bugProvider = bugProvider;
      this.vmfProvider = vmfProvider;
   }

   public static MembersInjector<SignInFragment> create(Provider<Bug> bugProvider, Provider<AppViewModelFactory> vmfProvider) {
      return new SignInMembersInjector(bugProvider, vmfProvider);
   }

   public static void injectBug(SignInFragment fragment, Bug bug) {
      fragment.bug = bug;
   }

   public static void injectVmf(SignInFragment fragment, AppViewModelFactory vmf) {
      fragment.vmf = vmf;
   }

   /**
    * Calls get once on each provider per call and writes bug before vmf straight into the
    * fragment's fields. The static setters can also set one field alone.
    */
   public void injectMembers(SignInFragment fragment) {
      injectBug(fragment, this.bugProvider.get());
      injectVmf(fragment, this.vmfProvider.get());
   }
}

package co.torvero.vida.sign.signin;

import co.torvero.vida.bug.Bug;
import co.torvero.vida.viewmodel.AppViewModelFactory;

public final class SignInMembersInjector implements e.b_2<SignInFragment> {
   private final g.a.a_2<Bug> bugProvider;
   private final g.a.a_2<AppViewModelFactory> vmfProvider;

   public SignInMembersInjector(g.a.a_2<Bug> bugProvider, g.a.a_2<AppViewModelFactory> vmfProvider) {
      this.bugProvider = bugProvider;
      this.vmfProvider = vmfProvider;
   }

   public static e.b_2<SignInFragment> create(g.a.a_2<Bug> bugProvider, g.a.a_2<AppViewModelFactory> vmfProvider) {
      return new SignInMembersInjector(bugProvider, vmfProvider);
   }

   public static void injectBug(SignInFragment fragment, Bug bug) {
      fragment.bug = bug;
   }

   public static void injectVmf(SignInFragment fragment, AppViewModelFactory vmf) {
      fragment.vmf = vmf;
   }

   /**
    * Each dependency is fetched from its provider at injection time, bug first, then the view
    * model factory. Fields are assigned directly, so they must be visible in this package.
    */
   public void injectMembers(SignInFragment fragment) {
      injectBug(fragment, this.bugProvider.get());
      injectVmf(fragment, this.vmfProvider.get());
   }
}

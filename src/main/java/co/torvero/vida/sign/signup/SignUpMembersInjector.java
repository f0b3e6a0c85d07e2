/*
 * Fills the bug and viewModelFactory fields of a SignUpFragment from two providers under the
 * dagger MembersInjector contract. The constructor and create only keep the providers, so each
 * value is fetched only when injectMembers runs.
 */
package co.torvero.vida.sign.signup;

import dagger.MembersInjector;
import javax.inject.Provider;
import co.torvero.vida.bug.Bug;
import co.torvero.vida.viewmodel.AppViewModelFactory;

public final class SignUpMembersInjector implements MembersInjector<SignUpFragment> {
   private final Provider<Bug> bugProvider;
   private final Provider<AppViewModelFactory> viewModelFactoryProvider;

   public SignUpMembersInjector(Provider<Bug> bugProvider, Provider<AppViewModelFactory> viewModelFactoryProvider) {
      this.bugProvider = bugProvider;
      this.viewModelFactoryProvider = viewModelFactoryProvider;
   }

   public static MembersInjector<SignUpFragment> create(Provider<Bug> bugProvider, Provider<AppViewModelFactory> viewModelFactoryProvider) {
      return new SignUpMembersInjector(bugProvider, viewModelFactoryProvider);
   }

   public static void injectBug(SignUpFragment fragment, Bug bug) {
      fragment.bug = bug;
   }

   public static void injectViewModelFactory(SignUpFragment fragment, AppViewModelFactory viewModelFactory) {
      fragment.viewModelFactory = viewModelFactory;
   }

   /**
    * Fetches one value from each provider per call and assigns bug before viewModelFactory. The
    * static setters write the fields directly, so those fields must be reachable from this
    * package.
    */
   public void injectMembers(SignUpFragment fragment) {
      injectBug(fragment, this.bugProvider.get());
      injectViewModelFactory(fragment, this.viewModelFactoryProvider.get());
   }
}

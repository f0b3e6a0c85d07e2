/*
 * Fills the bug and viewModelFactory fields of a ThemeActivity from two providers under the dagger
 * MembersInjector contract. The providers are stored by the constructor or create and only read in
 * injectMembers. The two static setters let a caller assign one field on its own.
 */
package co.torvero.vida.theme;

import dagger.MembersInjector;
import javax.inject.Provider;
import co.torvero.vida.bug.Bug;
import co.torvero.vida.viewmodel.AppViewModelFactory;

public final class ThemeActivityMembersInjector implements MembersInjector<ThemeActivity> {
   private final Provider<Bug> bugProvider;
   private final Provider<AppViewModelFactory> viewModelFactoryProvider;

   public ThemeActivityMembersInjector(Provider<Bug> bugProvider, Provider<AppViewModelFactory> viewModelFactoryProvider) {
      this.bugProvider = bugProvider;
      this.viewModelFactoryProvider = viewModelFactoryProvider;
   }

   public static MembersInjector<ThemeActivity> create(Provider<Bug> bugProvider, Provider<AppViewModelFactory> viewModelFactoryProvider) {
      return new ThemeActivityMembersInjector(bugProvider, viewModelFactoryProvider);
   }

   public static void injectBug(ThemeActivity activity, Bug bug) {
      activity.bug = bug;
   }

   public static void injectViewModelFactory(ThemeActivity activity, AppViewModelFactory viewModelFactory) {
      activity.viewModelFactory = viewModelFactory;
   }

   /**
    * Reads each provider once per call and assigns bug before viewModelFactory, so both fields are
    * set when this returns normally.
    */
   public void injectMembers(ThemeActivity activity) {
      injectBug(activity, this.bugProvider.get());
      injectViewModelFactory(activity, this.viewModelFactoryProvider.get());
   }
}

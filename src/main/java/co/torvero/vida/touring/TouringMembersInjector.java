/*
 * Fills the pref, viewModelFactory and bug fields of a TouringBaseActivity from three providers
 * under the dagger MembersInjector contract. The injector only keeps the providers until
 * injectMembers asks each of them for a value. Three static setters let a caller assign any one
 * field directly.
 */
package co.torvero.vida.touring;

import dagger.MembersInjector;
import javax.inject.Provider;
import co.torvero.vida.bug.Bug;
import co.torvero.vida.viewmodel.AppViewModelFactory;

import com.f2prateek.rx.preferences2.RxSharedPreferences;

public final class TouringMembersInjector implements MembersInjector<TouringBaseActivity> {
   private final Provider<RxSharedPreferences> prefProvider;
   private final Provider<AppViewModelFactory> viewModelFactoryProvider;
   /**
    * The constructor and create take the bug provider last, after the pref and view-model-factory
    * providers.
    */
   private final Provider<Bug> bugProvider;

   public TouringMembersInjector(Provider<RxSharedPreferences> prefProvider, Provider<AppViewModelFactory> viewModelFactoryProvider, Provider<Bug> bugProvider) {
      this.prefProvider = prefProvider;
      this.viewModelFactoryProvider = viewModelFactoryProvider;
      this.bugProvider = bugProvider;
   }

   public static MembersInjector<TouringBaseActivity> create(Provider<RxSharedPreferences> prefProvider, Provider<AppViewModelFactory> viewModelFactoryProvider, Provider<Bug> bugProvider) {
      return new TouringMembersInjector(prefProvider, viewModelFactoryProvider, bugProvider);
   }

   public static void injectBug(TouringBaseActivity activity, Bug bug) {
      activity.bug = bug;
   }

   public static void injectPref(TouringBaseActivity activity, RxSharedPreferences pref) {
      activity.pref = pref;
   }

   public static void injectViewModelFactory(TouringBaseActivity activity, AppViewModelFactory viewModelFactory) {
      activity.viewModelFactory = viewModelFactory;
   }

   /**
    * Assigns pref, then viewModelFactory, then bug, each taken with one get call. Instances of
    * subclasses are filled too, since the parameter is the base activity type.
    */
   public void injectMembers(TouringBaseActivity activity) {
      injectPref(activity, this.prefProvider.get());
      injectViewModelFactory(activity, this.viewModelFactoryProvider.get());
      injectBug(activity, this.bugProvider.get());
   }
}

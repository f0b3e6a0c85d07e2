package co.torvero.vida.touring;

import co.torvero.vida.bug.Bug;
import co.torvero.vida.viewmodel.AppViewModelFactory;

import d.c.a.a.j_2;

/**
 * Accepts any TouringBaseActivity subclass instance and fills only the three fields declared on
 * the base type.
 */
public final class TouringMembersInjector implements e.b_2<TouringBaseActivity> {
   private final g.a.a_2<j_2> prefProvider;
   private final g.a.a_2<AppViewModelFactory> viewModelFactoryProvider;
   private final g.a.a_2<Bug> bugProvider;

   public TouringMembersInjector(g.a.a_2<j_2> prefProvider, g.a.a_2<AppViewModelFactory> viewModelFactoryProvider, g.a.a_2<Bug> bugProvider) {
      this.prefProvider = prefProvider;
      this.viewModelFactoryProvider = viewModelFactoryProvider;
      this.bugProvider = bugProvider;
   }

   public static e.b_2<TouringBaseActivity> create(g.a.a_2<j_2> prefProvider, g.a.a_2<AppViewModelFactory> viewModelFactoryProvider, g.a.a_2<Bug> bugProvider) {
      return new TouringMembersInjector(prefProvider, viewModelFactoryProvider, bugProvider);
   }

   public static void injectBug(TouringBaseActivity activity, Bug bug) {
      activity.bug = bug;
   }

   public static void injectPref(TouringBaseActivity activity, j_2 pref) {
      activity.pref = pref;
   }

   public static void injectViewModelFactory(TouringBaseActivity activity, AppViewModelFactory viewModelFactory) {
      activity.viewModelFactory = viewModelFactory;
   }

   /**
    * The order is pref, view model factory, then bug, unlike the sign-in and sign-up injectors.
    * Each provider is queried once per call.
    */
   public void injectMembers(TouringBaseActivity activity) {
      injectPref(activity, this.prefProvider.get());
      injectViewModelFactory(activity, this.viewModelFactoryProvider.get());
      injectBug(activity, this.bugProvider.get());
   }
}

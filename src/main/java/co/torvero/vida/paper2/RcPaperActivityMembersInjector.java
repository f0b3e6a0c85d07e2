/*
 * Fills three fields of a TouringPaperActivity. injectMembers takes one value from each provider
 * in turn (view model, preferences, then Bug) and hands each to its static setter. Each setter
 * writes its field directly and can be called on its own, and none of them checks for null.
 */
package co.torvero.vida.paper2;

import co.torvero.vida.bug.Bug;
import com.f2prateek.rx.preferences2.RxSharedPreferences;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Serves both Rc paper activities through their base, TouringPaperActivity.
 */
public final class RcPaperActivityMembersInjector implements MembersInjector<TouringPaperActivity> {
  /**
   * Named viewModel, but it yields a PaperStore, which injectViewModel stores in the activity's
   * viewModel field.
   */
  private final Provider<PaperStore> viewModelProvider;
  private final Provider<RxSharedPreferences> prefProvider;
  private final Provider<Bug> bugProvider;

  public RcPaperActivityMembersInjector(Provider<PaperStore> viewModelProvider, Provider<RxSharedPreferences> prefProvider, Provider<Bug> bugProvider) {
    this.viewModelProvider = viewModelProvider;
    this.prefProvider = prefProvider;
    this.bugProvider = bugProvider;
  }

  public static MembersInjector<TouringPaperActivity> create(Provider<PaperStore> viewModelProvider, Provider<RxSharedPreferences> prefProvider, Provider<Bug> bugProvider) {
    return new RcPaperActivityMembersInjector(viewModelProvider, prefProvider, bugProvider);
  }

  @Override
  public void injectMembers(TouringPaperActivity instance) {
    // Each provider is asked once per injection, in this order, so every field is set before
    // injectMembers returns.
    injectViewModel(instance, viewModelProvider.get());
    injectPref(instance, prefProvider.get());
    injectBug(instance, bugProvider.get());
  }

  public static void injectViewModel(TouringPaperActivity instance, PaperStore viewModel) {
    instance.viewModel = viewModel;
  }

  public static void injectPref(TouringPaperActivity instance, RxSharedPreferences pref) {
    instance.pref = pref;
  }

  public static void injectBug(TouringPaperActivity instance, Bug bug) {
    instance.bug = bug;
  }
}

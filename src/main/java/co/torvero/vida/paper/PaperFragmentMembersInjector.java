/*
 * Fills the three injected fields of a PaperFragment: nextTasksStream, which is declared on
 * PaperPageFragment, then the retrofit and pref fields that PaperFragment declares. injectMembers
 * asks each provider once per call, in that order, and passes each value to its static setter.
 */
package co.torvero.vida.paper;

import co.torvero.vida.model.next.NextTaskContainer;
import com.f2prateek.rx.preferences2.RxSharedPreferences;
import dagger.MembersInjector;
import io.reactivex.subjects.BehaviorSubject;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class PaperFragmentMembersInjector implements MembersInjector<PaperFragment> {
  private final Provider<BehaviorSubject<NextTaskContainer>> nextTasksStreamProvider;
  private final Provider<Retrofit> retrofitProvider;
  private final Provider<RxSharedPreferences> prefProvider;

  public PaperFragmentMembersInjector(Provider<BehaviorSubject<NextTaskContainer>> nextTasksStreamProvider, Provider<Retrofit> retrofitProvider, Provider<RxSharedPreferences> prefProvider) {
    this.nextTasksStreamProvider = nextTasksStreamProvider;
    this.retrofitProvider = retrofitProvider;
    this.prefProvider = prefProvider;
  }

  public static MembersInjector<PaperFragment> create(Provider<BehaviorSubject<NextTaskContainer>> nextTasksStreamProvider, Provider<Retrofit> retrofitProvider, Provider<RxSharedPreferences> prefProvider) {
    return new PaperFragmentMembersInjector(nextTasksStreamProvider, retrofitProvider, prefProvider);
  }

  @Override
  public void injectMembers(PaperFragment instance) {
    // nextTasksStream must be set before onViewCreated sends the requestMain start event, because
    // PaperPageFragment's main then takes the stream's latest NextTaskContainer through
    // withLatestFrom.
    injectNextTasksStream(instance, nextTasksStreamProvider.get());
    injectRetrofit(instance, retrofitProvider.get());
    injectPref(instance, prefProvider.get());
  }

  public static void injectNextTasksStream(PaperFragment instance, BehaviorSubject<NextTaskContainer> nextTasksStream) {
    instance.nextTasksStream = nextTasksStream;
  }

  /**
   * Assigns the Kotlin lateinit field directly; once it is set, reading retrofit no longer throws.
   */
  public static void injectRetrofit(PaperFragment instance, Retrofit retrofit) {
    instance.retrofit = retrofit;
  }

  public static void injectPref(PaperFragment instance, RxSharedPreferences pref) {
    instance.pref = pref;
  }
}

/*
 * Fills six fields of a SplashActivity from Dagger providers: a Bug, the view model factory, the
 * offer-list and student subjects, RxSharedPreferences and a SantaRepository. The constructor and
 * create only keep the providers. injectMembers resolves each provider with one get call and
 * passes the value to a static setter that assigns the activity's field directly, so those fields
 * must be reachable from this package.
 */
package co.torvero.vida.main;

import co.torvero.vida.bug.Bug;
import co.torvero.vida.model.offer.Offer;
import co.torvero.vida.model.student.StudentData;
import co.torvero.vida.repository.SantaRepository;
import co.torvero.vida.viewmodel.AppViewModelFactory;
import com.f2prateek.rx.preferences2.RxSharedPreferences;
import dagger.MembersInjector;
import io.reactivex.subjects.BehaviorSubject;
import java.util.List;
import javax.inject.Provider;

public final class SplashActivityMembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<Bug> bugProvider;
  private final Provider<AppViewModelFactory> vmfProvider;
  private final Provider<BehaviorSubject<List<Offer>>> offerStreamProvider;
  private final Provider<BehaviorSubject<StudentData>> studentStreamProvider;
  private final Provider<RxSharedPreferences> prefProvider;
  private final Provider<SantaRepository> repoProvider;

  /**
   * Providers are stored without being called or checked. A null one shows up as a
   * NullPointerException at the first injectMembers call, after the fields before it have already
   * been set.
   */
  public SplashActivityMembersInjector(Provider<Bug> bugProvider, Provider<AppViewModelFactory> vmfProvider, Provider<BehaviorSubject<List<Offer>>> offerStreamProvider, Provider<BehaviorSubject<StudentData>> studentStreamProvider, Provider<RxSharedPreferences> prefProvider, Provider<SantaRepository> repoProvider) {
    this.bugProvider = bugProvider;
    this.vmfProvider = vmfProvider;
    this.offerStreamProvider = offerStreamProvider;
    this.studentStreamProvider = studentStreamProvider;
    this.prefProvider = prefProvider;
    this.repoProvider = repoProvider;
  }

  public static MembersInjector<SplashActivity> create(Provider<Bug> bugProvider, Provider<AppViewModelFactory> vmfProvider, Provider<BehaviorSubject<List<Offer>>> offerStreamProvider, Provider<BehaviorSubject<StudentData>> studentStreamProvider, Provider<RxSharedPreferences> prefProvider, Provider<SantaRepository> repoProvider) {
    return new SplashActivityMembersInjector(bugProvider, vmfProvider, offerStreamProvider, studentStreamProvider, prefProvider, repoProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    injectBug(instance, bugProvider.get());
    injectVmf(instance, vmfProvider.get());
    injectOfferStream(instance, offerStreamProvider.get());
    injectStudentStream(instance, studentStreamProvider.get());
    injectPref(instance, prefProvider.get());
    injectRepo(instance, repoProvider.get());
  }

  public static void injectBug(SplashActivity instance, Bug bug) {
    instance.bug = bug;
  }

  public static void injectVmf(SplashActivity instance, AppViewModelFactory vmf) {
    instance.vmf = vmf;
  }

  /**
   * The subject reference itself is stored, not copied, so the activity and any other holder of
   * the same subject object see each other's emitted lists.
   */
  public static void injectOfferStream(SplashActivity instance, BehaviorSubject<List<Offer>> offerStream) {
    instance.offerStream = offerStream;
  }

  public static void injectStudentStream(SplashActivity instance, BehaviorSubject<StudentData> studentStream) {
    instance.studentStream = studentStream;
  }

  public static void injectPref(SplashActivity instance, RxSharedPreferences pref) {
    instance.pref = pref;
  }

  public static void injectRepo(SplashActivity instance, SantaRepository repo) {
    instance.repo = repo;
  }
}

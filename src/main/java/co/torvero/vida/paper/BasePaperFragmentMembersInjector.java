/*
 * Fills the nine injected fields of a BasePaperFragment: an OkHttpClient, the repository, the
 * Firebase remote config, the database manager, the content action queue, the student data stream,
 * the Bug object, Santa and the view model factory. injectMembers asks each provider once per
 * call, in the order the fields are listed, and passes each value to its static setter. The static
 * setters also let a caller set one field alone from a value it already holds.
 */
package co.torvero.vida.paper;

import co.torvero.vida.api.Santa;
import co.torvero.vida.bug.Bug;
import co.torvero.vida.consumption.ContentActionQueue;
import co.torvero.vida.db.SantaDBManager;
import co.torvero.vida.model.student.StudentData;
import co.torvero.vida.repository.SantaRepository;
import co.torvero.vida.viewmodel.AppViewModelFactory;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import dagger.MembersInjector;
import io.reactivex.subjects.BehaviorSubject;
import javax.inject.Provider;
import okhttp3.OkHttpClient;

public final class BasePaperFragmentMembersInjector implements MembersInjector<BasePaperFragment> {
  private final Provider<OkHttpClient> httpProvider;
  private final Provider<SantaRepository> repoProvider;
  private final Provider<FirebaseRemoteConfig> fbConfigProvider;
  private final Provider<SantaDBManager> dbProvider;
  private final Provider<ContentActionQueue> contentActionAnalyticsProvider;
  /**
   * studentStream is a BehaviorSubject, so a new subscriber on the fragment gets the latest
   * StudentData at once, if one was emitted.
   */
  private final Provider<BehaviorSubject<StudentData>> studentStreamProvider;
  private final Provider<Bug> bugProvider;
  private final Provider<Santa> santaProvider;
  private final Provider<AppViewModelFactory> vmfProvider;

  /**
   * The nine providers are only stored here; nothing is fetched until injectMembers runs.
   */
  public BasePaperFragmentMembersInjector(Provider<OkHttpClient> httpProvider, Provider<SantaRepository> repoProvider, Provider<FirebaseRemoteConfig> fbConfigProvider, Provider<SantaDBManager> dbProvider, Provider<ContentActionQueue> contentActionAnalyticsProvider, Provider<BehaviorSubject<StudentData>> studentStreamProvider, Provider<Bug> bugProvider, Provider<Santa> santaProvider, Provider<AppViewModelFactory> vmfProvider) {
    this.httpProvider = httpProvider;
    this.repoProvider = repoProvider;
    this.fbConfigProvider = fbConfigProvider;
    this.dbProvider = dbProvider;
    this.contentActionAnalyticsProvider = contentActionAnalyticsProvider;
    this.studentStreamProvider = studentStreamProvider;
    this.bugProvider = bugProvider;
    this.santaProvider = santaProvider;
    this.vmfProvider = vmfProvider;
  }

  public static MembersInjector<BasePaperFragment> create(Provider<OkHttpClient> httpProvider, Provider<SantaRepository> repoProvider, Provider<FirebaseRemoteConfig> fbConfigProvider, Provider<SantaDBManager> dbProvider, Provider<ContentActionQueue> contentActionAnalyticsProvider, Provider<BehaviorSubject<StudentData>> studentStreamProvider, Provider<Bug> bugProvider, Provider<Santa> santaProvider, Provider<AppViewModelFactory> vmfProvider) {
    return new BasePaperFragmentMembersInjector(httpProvider, repoProvider, fbConfigProvider, dbProvider, contentActionAnalyticsProvider, studentStreamProvider, bugProvider, santaProvider, vmfProvider);
  }

  @Override
  public void injectMembers(BasePaperFragment instance) {
    // If any get() throws, the fields after it in this order are left as they were.
    injectHttp(instance, httpProvider.get());
    // PaperPageFragment, a subclass, reads repo when its first model is built, loading the access
    // token through it, so repo must be set before that page starts.
    injectRepo(instance, repoProvider.get());
    injectFbConfig(instance, fbConfigProvider.get());
    injectDb(instance, dbProvider.get());
    injectContentActionAnalytics(instance, contentActionAnalyticsProvider.get());
    injectStudentStream(instance, studentStreamProvider.get());
    injectBug(instance, bugProvider.get());
    injectSanta(instance, santaProvider.get());
    injectVmf(instance, vmfProvider.get());
  }

  /**
   * Each static setter only assigns. There is no null check, so a null passed in is stored as
   * given.
   */
  public static void injectHttp(BasePaperFragment instance, OkHttpClient http) {
    instance.http = http;
  }

  public static void injectRepo(BasePaperFragment instance, SantaRepository repo) {
    instance.repo = repo;
  }

  public static void injectFbConfig(BasePaperFragment instance, FirebaseRemoteConfig fbConfig) {
    instance.fbConfig = fbConfig;
  }

  public static void injectDb(BasePaperFragment instance, SantaDBManager db) {
    instance.db = db;
  }

  public static void injectContentActionAnalytics(BasePaperFragment instance, ContentActionQueue contentActionAnalytics) {
    instance.contentActionAnalytics = contentActionAnalytics;
  }

  /**
   * Replaces the whole subject, so subscriptions made on an earlier subject do not see items sent
   * to the new one.
   */
  public static void injectStudentStream(BasePaperFragment instance, BehaviorSubject<StudentData> studentStream) {
    instance.studentStream = studentStream;
  }

  public static void injectBug(BasePaperFragment instance, Bug bug) {
    instance.bug = bug;
  }

  public static void injectSanta(BasePaperFragment instance, Santa santa) {
    instance.santa = santa;
  }

  public static void injectVmf(BasePaperFragment instance, AppViewModelFactory vmf) {
    instance.vmf = vmf;
  }
}

/*
 * Fills the nine injected fields of a PaperActivity: three BehaviorSubjects holding the task
 * container, the offer list and the next tasks, the RxSharedPreferences, Santa, the Retrofit
 * instance, a PublishSubject of Action, the Bug object and the repository. injectMembers asks each
 * provider once per call and sets the fields in that order, with the repository last. Each static
 * setter assigns one field, so a caller can set a single field from a value it already holds.
 */
package co.torvero.vida.paper;

import co.torvero.vida.api.Santa;
import co.torvero.vida.bug.Bug;
import co.torvero.vida.model.action.Action;
import co.torvero.vida.model.next.NextTaskContainer;
import co.torvero.vida.model.offer.Offer;
import co.torvero.vida.model.task.container.TaskContainer;
import co.torvero.vida.repository.SantaRepository;
import com.f2prateek.rx.preferences2.RxSharedPreferences;
import dagger.MembersInjector;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import java.util.List;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class PaperActivityMembersInjector implements MembersInjector<PaperActivity> {
  /**
   * The three BehaviorSubject fields hand each new subscriber the latest value, so the activity
   * can read the current task container, offers or next tasks after they were sent.
   */
  private final Provider<BehaviorSubject<TaskContainer>> taskContainerStreamProvider;
  private final Provider<BehaviorSubject<List<Offer>>> offersStreamProvider;
  /**
   * The activity and each PaperPageFragment have their own nextTasksStream field, and
   * PaperPageFragment builds its first model from the latest value of its own.
   */
  private final Provider<BehaviorSubject<NextTaskContainer>> nextTasksStreamProvider;
  private final Provider<RxSharedPreferences> prefProvider;
  private final Provider<Santa> santaProvider;
  private final Provider<Retrofit> retrofitProvider;
  /**
   * Unlike the streams above, a PublishSubject keeps no latest value: a subscriber sees only the
   * actions sent after it subscribes.
   */
  private final Provider<PublishSubject<Action>> actionsProvider;
  private final Provider<Bug> bugProvider;
  private final Provider<SantaRepository> repoProvider;

  /**
   * Only the providers are kept; no dependency is created until injectMembers runs.
   */
  public PaperActivityMembersInjector(Provider<BehaviorSubject<TaskContainer>> taskContainerStreamProvider, Provider<BehaviorSubject<List<Offer>>> offersStreamProvider, Provider<BehaviorSubject<NextTaskContainer>> nextTasksStreamProvider, Provider<RxSharedPreferences> prefProvider, Provider<Santa> santaProvider, Provider<Retrofit> retrofitProvider, Provider<PublishSubject<Action>> actionsProvider, Provider<Bug> bugProvider, Provider<SantaRepository> repoProvider) {
    this.taskContainerStreamProvider = taskContainerStreamProvider;
    this.offersStreamProvider = offersStreamProvider;
    this.nextTasksStreamProvider = nextTasksStreamProvider;
    this.prefProvider = prefProvider;
    this.santaProvider = santaProvider;
    this.retrofitProvider = retrofitProvider;
    this.actionsProvider = actionsProvider;
    this.bugProvider = bugProvider;
    this.repoProvider = repoProvider;
  }

  public static MembersInjector<PaperActivity> create(Provider<BehaviorSubject<TaskContainer>> taskContainerStreamProvider, Provider<BehaviorSubject<List<Offer>>> offersStreamProvider, Provider<BehaviorSubject<NextTaskContainer>> nextTasksStreamProvider, Provider<RxSharedPreferences> prefProvider, Provider<Santa> santaProvider, Provider<Retrofit> retrofitProvider, Provider<PublishSubject<Action>> actionsProvider, Provider<Bug> bugProvider, Provider<SantaRepository> repoProvider) {
    return new PaperActivityMembersInjector(taskContainerStreamProvider, offersStreamProvider, nextTasksStreamProvider, prefProvider, santaProvider, retrofitProvider, actionsProvider, bugProvider, repoProvider);
  }

  @Override
  public void injectMembers(PaperActivity instance) {
    // If a get() throws, the fields after it stay unset, so repo, which is set last, is left unset
    // whenever any earlier provider fails.
    injectTaskContainerStream(instance, taskContainerStreamProvider.get());
    injectOffersStream(instance, offersStreamProvider.get());
    injectNextTasksStream(instance, nextTasksStreamProvider.get());
    injectPref(instance, prefProvider.get());
    injectSanta(instance, santaProvider.get());
    injectRetrofit(instance, retrofitProvider.get());
    injectActions(instance, actionsProvider.get());
    injectBug(instance, bugProvider.get());
    injectRepo(instance, repoProvider.get());
  }

  public static void injectTaskContainerStream(PaperActivity instance, BehaviorSubject<TaskContainer> taskContainerStream) {
    instance.taskContainerStream = taskContainerStream;
  }

  public static void injectOffersStream(PaperActivity instance, BehaviorSubject<List<Offer>> offersStream) {
    instance.offersStream = offersStream;
  }

  public static void injectNextTasksStream(PaperActivity instance, BehaviorSubject<NextTaskContainer> nextTasksStream) {
    instance.nextTasksStream = nextTasksStream;
  }

  public static void injectPref(PaperActivity instance, RxSharedPreferences pref) {
    instance.pref = pref;
  }

  public static void injectSanta(PaperActivity instance, Santa santa) {
    instance.santa = santa;
  }

  /**
   * Assigns without a check, so a null passed here is stored as it is.
   */
  public static void injectRetrofit(PaperActivity instance, Retrofit retrofit) {
    instance.retrofit = retrofit;
  }

  /**
   * Replaces the subject, so subscribers of an earlier one get none of the actions sent to the new
   * one.
   */
  public static void injectActions(PaperActivity instance, PublishSubject<Action> actions) {
    instance.actions = actions;
  }

  public static void injectBug(PaperActivity instance, Bug bug) {
    instance.bug = bug;
  }

  public static void injectRepo(PaperActivity instance, SantaRepository repo) {
    instance.repo = repo;
  }
}

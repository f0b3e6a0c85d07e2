/*
 * Fills five fields of a NoteFragment2 from Dagger providers: the view model factory, a
 * TaskContainer subject, an offer-list subject, a Bug and an action subject. The constructor and
 * create only keep the providers. injectMembers resolves each with a single get and passes the
 * value to a static setter that assigns the fragment's field, so resolution happens per injection
 * and not at construction.
 */
package co.torvero.vida.main.note;

import co.torvero.vida.bug.Bug;
import co.torvero.vida.model.action.Action;
import co.torvero.vida.model.offer.Offer;
import co.torvero.vida.model.task.container.TaskContainer;
import co.torvero.vida.viewmodel.AppViewModelFactory;
import dagger.MembersInjector;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import java.util.List;
import javax.inject.Provider;

public final class NoteFragment2MembersInjector implements MembersInjector<NoteFragment2> {
  private final Provider<AppViewModelFactory> viewModelFactoryProvider;
  private final Provider<BehaviorSubject<TaskContainer>> taskContainerStreamProvider;
  private final Provider<BehaviorSubject<List<Offer>>> offersStreamProvider;
  private final Provider<Bug> bugProvider;
  private final Provider<PublishSubject<Action>> actionsProvider;

  /**
   * Providers are stored without a call or null check, so a null provider shows up as a
   * NullPointerException only once injectMembers reaches it.
   */
  public NoteFragment2MembersInjector(Provider<AppViewModelFactory> viewModelFactoryProvider, Provider<BehaviorSubject<TaskContainer>> taskContainerStreamProvider, Provider<BehaviorSubject<List<Offer>>> offersStreamProvider, Provider<Bug> bugProvider, Provider<PublishSubject<Action>> actionsProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.taskContainerStreamProvider = taskContainerStreamProvider;
    this.offersStreamProvider = offersStreamProvider;
    this.bugProvider = bugProvider;
    this.actionsProvider = actionsProvider;
  }

  public static MembersInjector<NoteFragment2> create(Provider<AppViewModelFactory> viewModelFactoryProvider, Provider<BehaviorSubject<TaskContainer>> taskContainerStreamProvider, Provider<BehaviorSubject<List<Offer>>> offersStreamProvider, Provider<Bug> bugProvider, Provider<PublishSubject<Action>> actionsProvider) {
    return new NoteFragment2MembersInjector(viewModelFactoryProvider, taskContainerStreamProvider, offersStreamProvider, bugProvider, actionsProvider);
  }

  @Override
  public void injectMembers(NoteFragment2 instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectTaskContainerStream(instance, taskContainerStreamProvider.get());
    injectOffersStream(instance, offersStreamProvider.get());
    injectBug(instance, bugProvider.get());
    injectActions(instance, actionsProvider.get());
  }

  public static void injectViewModelFactory(NoteFragment2 instance, AppViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * The subject reference is assigned as is, so its emissions reach every holder of the same
   * object.
   */
  public static void injectTaskContainerStream(NoteFragment2 instance, BehaviorSubject<TaskContainer> taskContainerStream) {
    instance.taskContainerStream = taskContainerStream;
  }

  public static void injectOffersStream(NoteFragment2 instance, BehaviorSubject<List<Offer>> offersStream) {
    instance.offersStream = offersStream;
  }

  public static void injectBug(NoteFragment2 instance, Bug bug) {
    instance.bug = bug;
  }

  public static void injectActions(NoteFragment2 instance, PublishSubject<Action> actions) {
    instance.actions = actions;
  }
}

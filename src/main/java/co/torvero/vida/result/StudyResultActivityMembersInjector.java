/*
 * Fills the injectable fields of a StudyResultActivity that already exists: the view model
 * factory, Bug, two BehaviorSubjects for offers and the task container, and the PublishSubject of
 * actions. injectMembers takes one value from each of the five providers and hands it to a static
 * setter, which writes the field directly. Those fields therefore cannot be private to the
 * activity.
 */
package co.torvero.vida.result;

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

public final class StudyResultActivityMembersInjector implements MembersInjector<StudyResultActivity> {
  private final Provider<AppViewModelFactory> viewModelFactoryProvider;
  private final Provider<Bug> bugProvider;
  private final Provider<BehaviorSubject<List<Offer>>> offersStreamProvider;
  private final Provider<BehaviorSubject<TaskContainer>> taskContainerStreamProvider;
  private final Provider<PublishSubject<Action>> actionsProvider;

  public StudyResultActivityMembersInjector(Provider<AppViewModelFactory> viewModelFactoryProvider, Provider<Bug> bugProvider, Provider<BehaviorSubject<List<Offer>>> offersStreamProvider, Provider<BehaviorSubject<TaskContainer>> taskContainerStreamProvider, Provider<PublishSubject<Action>> actionsProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.bugProvider = bugProvider;
    this.offersStreamProvider = offersStreamProvider;
    this.taskContainerStreamProvider = taskContainerStreamProvider;
    this.actionsProvider = actionsProvider;
  }

  /**
   * Returns the MembersInjector interface type, so callers only see injectMembers.
   */
  public static MembersInjector<StudyResultActivity> create(Provider<AppViewModelFactory> viewModelFactoryProvider, Provider<Bug> bugProvider, Provider<BehaviorSubject<List<Offer>>> offersStreamProvider, Provider<BehaviorSubject<TaskContainer>> taskContainerStreamProvider, Provider<PublishSubject<Action>> actionsProvider) {
    return new StudyResultActivityMembersInjector(viewModelFactoryProvider, bugProvider, offersStreamProvider, taskContainerStreamProvider, actionsProvider);
  }

  @Override
  public void injectMembers(StudyResultActivity instance) {
    // The fields are written in a fixed order with one provider call each. If a provider throws,
    // the fields after it stay unset.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectBug(instance, bugProvider.get());
    injectOffersStream(instance, offersStreamProvider.get());
    injectTaskContainerStream(instance, taskContainerStreamProvider.get());
    injectActions(instance, actionsProvider.get());
  }

  /**
   * Each static setter can also be called on its own, to set one field without touching the
   * others.
   */
  public static void injectViewModelFactory(StudyResultActivity instance, AppViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectBug(StudyResultActivity instance, Bug bug) {
    instance.bug = bug;
  }

  public static void injectOffersStream(StudyResultActivity instance, BehaviorSubject<List<Offer>> offersStream) {
    instance.offersStream = offersStream;
  }

  public static void injectTaskContainerStream(StudyResultActivity instance, BehaviorSubject<TaskContainer> taskContainerStream) {
    instance.taskContainerStream = taskContainerStream;
  }

  public static void injectActions(StudyResultActivity instance, PublishSubject<Action> actions) {
    instance.actions = actions;
  }
}

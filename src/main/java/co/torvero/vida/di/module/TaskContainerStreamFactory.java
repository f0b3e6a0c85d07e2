/*
 * Supplies the task container stream, a BehaviorSubject of TaskContainer, to the dependency graph;
 * the core module passed in is the only state kept, and no other provider is needed.
 */
package co.torvero.vida.di.module;

import co.torvero.vida.injection.CoreModule;
import co.torvero.vida.model.task.container.TaskContainer;
import dagger.internal.Factory;
import io.reactivex.subjects.BehaviorSubject;
import javax.inject.Provider;

/**
 * Calls CoreModule.provideTaskContainer on each get(); caching is up to the component.
 */
public final class TaskContainerStreamFactory implements Factory<BehaviorSubject<TaskContainer>> {
  private final CoreModule module;

  public TaskContainerStreamFactory(CoreModule module) {
    this.module = module;
  }

  @Override
  public BehaviorSubject<TaskContainer> get() {
    // A BehaviorSubject replays its latest container to each new subscriber, so a shared subject
    // hands late subscribers the current value.
    return module.provideTaskContainer();
  }

  public static TaskContainerStreamFactory create(CoreModule module) {
    return new TaskContainerStreamFactory(module);
  }
}

/*
 * Supplies a BehaviorSubject of NextTaskContainer from CoreModule.provideNextTasks. A
 * BehaviorSubject replays its latest item to each new subscriber, so consumers share the same
 * stream only if they receive the same instance.
 */
package co.torvero.vida.di.module;

import co.torvero.vida.injection.CoreModule;
import co.torvero.vida.model.next.NextTaskContainer;
import dagger.internal.Factory;
import io.reactivex.subjects.BehaviorSubject;
import javax.inject.Provider;

/**
 * Calls CoreModule.provideNextTasks on each get(); caching is up to the component.
 */
public final class NextTasksStreamFactory implements Factory<BehaviorSubject<NextTaskContainer>> {
  private final CoreModule module;

  public NextTasksStreamFactory(CoreModule module) {
    this.module = module;
  }

  @Override
  public BehaviorSubject<NextTaskContainer> get() {
    // The subject is returned exactly as the module creates it.
    return module.provideNextTasks();
  }

  public static NextTasksStreamFactory create(CoreModule module) {
    return new NextTasksStreamFactory(module);
  }
}

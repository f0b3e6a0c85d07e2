/*
 * Supplies the PublishSubject of Action values by delegating to the CoreModule given at
 * construction. It has no provider inputs of its own.
 */
package co.torvero.vida.di.module;

import co.torvero.vida.injection.CoreModule;
import co.torvero.vida.model.action.Action;
import dagger.internal.Factory;
import io.reactivex.subjects.PublishSubject;
import javax.inject.Provider;

/**
 * Calls CoreModule.provideAction on each get(); caching is up to the component.
 */
public final class ActionsFactory implements Factory<PublishSubject<Action>> {
  private final CoreModule module;

  public ActionsFactory(CoreModule module) {
    this.module = module;
  }

  @Override
  public PublishSubject<Action> get() {
    // Whatever provideAction returns is passed through unchanged.
    return module.provideAction();
  }

  public static ActionsFactory create(CoreModule module) {
    return new ActionsFactory(module);
  }
}

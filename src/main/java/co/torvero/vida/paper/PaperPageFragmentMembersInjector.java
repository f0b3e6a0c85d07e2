/*
 * Sets the nextTasksStream field of a PaperPageFragment from a provider. injectMembers asks the
 * provider for a stream on each call and passes it to the static injectNextTasksStream, which can
 * also be called on its own when a stream is already at hand.
 */
package co.torvero.vida.paper;

import co.torvero.vida.model.next.NextTaskContainer;
import dagger.MembersInjector;
import io.reactivex.subjects.BehaviorSubject;
import javax.inject.Provider;

public final class PaperPageFragmentMembersInjector implements MembersInjector<PaperPageFragment> {
  private final Provider<BehaviorSubject<NextTaskContainer>> nextTasksStreamProvider;

  public PaperPageFragmentMembersInjector(Provider<BehaviorSubject<NextTaskContainer>> nextTasksStreamProvider) {
    this.nextTasksStreamProvider = nextTasksStreamProvider;
  }

  public static MembersInjector<PaperPageFragment> create(Provider<BehaviorSubject<NextTaskContainer>> nextTasksStreamProvider) {
    return new PaperPageFragmentMembersInjector(nextTasksStreamProvider);
  }

  @Override
  public void injectMembers(PaperPageFragment instance) {
    injectNextTasksStream(instance, nextTasksStreamProvider.get());
  }

  /**
   * Writes the field directly, so the field must be visible to this package. A null stream is
   * stored as given.
   */
  public static void injectNextTasksStream(PaperPageFragment instance, BehaviorSubject<NextTaskContainer> nextTasksStream) {
    instance.nextTasksStream = nextTasksStream;
  }
}

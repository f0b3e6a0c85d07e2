/*
 * Fills a LecturePaperFragment's five injected fields: the next-task stream, Santa, the
 * repository, the Bug object and the content action queue. injectMembers asks each provider once
 * per call and sets the fields in that order, starting with nextTasksStream. The static setters
 * let a caller set a single field from a value it already holds.
 */
package co.torvero.vida.paper;

import co.torvero.vida.api.Santa;
import co.torvero.vida.bug.Bug;
import co.torvero.vida.consumption.ContentActionQueue;
import co.torvero.vida.model.next.NextTaskContainer;
import co.torvero.vida.repository.SantaRepository;
import dagger.MembersInjector;
import io.reactivex.subjects.BehaviorSubject;
import javax.inject.Provider;

public final class LecturePaperFragmentMembersInjector implements MembersInjector<LecturePaperFragment> {
  /**
   * A BehaviorSubject of NextTaskContainer, the same type PaperPageFragment reads with
   * withLatestFrom when it builds its first model.
   */
  private final Provider<BehaviorSubject<NextTaskContainer>> nextTasksStreamProvider;
  private final Provider<Santa> santaProvider;
  private final Provider<SantaRepository> repoProvider;
  private final Provider<Bug> bugProvider;
  private final Provider<ContentActionQueue> contentsActionAnalyticsProvider;

  public LecturePaperFragmentMembersInjector(Provider<BehaviorSubject<NextTaskContainer>> nextTasksStreamProvider, Provider<Santa> santaProvider, Provider<SantaRepository> repoProvider, Provider<Bug> bugProvider, Provider<ContentActionQueue> contentsActionAnalyticsProvider) {
    this.nextTasksStreamProvider = nextTasksStreamProvider;
    this.santaProvider = santaProvider;
    this.repoProvider = repoProvider;
    this.bugProvider = bugProvider;
    this.contentsActionAnalyticsProvider = contentsActionAnalyticsProvider;
  }

  public static MembersInjector<LecturePaperFragment> create(Provider<BehaviorSubject<NextTaskContainer>> nextTasksStreamProvider, Provider<Santa> santaProvider, Provider<SantaRepository> repoProvider, Provider<Bug> bugProvider, Provider<ContentActionQueue> contentsActionAnalyticsProvider) {
    return new LecturePaperFragmentMembersInjector(nextTasksStreamProvider, santaProvider, repoProvider, bugProvider, contentsActionAnalyticsProvider);
  }

  @Override
  public void injectMembers(LecturePaperFragment instance) {
    // Each get() runs on every injectMembers call, and a throw leaves the later fields unset.
    injectNextTasksStream(instance, nextTasksStreamProvider.get());
    injectSanta(instance, santaProvider.get());
    injectRepo(instance, repoProvider.get());
    injectBug(instance, bugProvider.get());
    injectContentsActionAnalytics(instance, contentsActionAnalyticsProvider.get());
  }

  /**
   * Replaces the stream reference, so observers already subscribed to an earlier subject keep
   * watching that one.
   */
  public static void injectNextTasksStream(LecturePaperFragment instance, BehaviorSubject<NextTaskContainer> nextTasksStream) {
    instance.nextTasksStream = nextTasksStream;
  }

  public static void injectSanta(LecturePaperFragment instance, Santa santa) {
    instance.santa = santa;
  }

  public static void injectRepo(LecturePaperFragment instance, SantaRepository repo) {
    instance.repo = repo;
  }

  public static void injectBug(LecturePaperFragment instance, Bug bug) {
    instance.bug = bug;
  }

  /**
   * The field is contentsActionAnalytics, with an s, unlike contentActionAnalytics on
   * BasePaperFragment. A rename must change both the field and this setter.
   */
  public static void injectContentsActionAnalytics(LecturePaperFragment instance, ContentActionQueue contentsActionAnalytics) {
    instance.contentsActionAnalytics = contentsActionAnalytics;
  }
}

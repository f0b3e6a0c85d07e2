/*
 * Fills a LearningContentsActivity's bug, vmf and contentsActionAnalytics fields from three Dagger
 * providers, in that order, each time injectMembers runs. The static inject methods each set one
 * field with no checks.
 */
package co.torvero.vida.viewmodel;

import co.torvero.vida.bug.Bug;
import co.torvero.vida.consumption.ContentActionQueue;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContentsViewMembersInjector implements MembersInjector<LearningContentsActivity> {
  private final Provider<Bug> bugProvider;

  private final Provider<AppViewModelFactory> vmfProvider;

  /**
   * Supplies the ContentActionQueue that is stored in the activity field named
   * contentsActionAnalytics.
   */
  private final Provider<ContentActionQueue> contentsActionAnalyticsProvider;

  public ContentsViewMembersInjector(Provider<Bug> bugProvider,
      Provider<AppViewModelFactory> vmfProvider,
      Provider<ContentActionQueue> contentsActionAnalyticsProvider) {
    this.bugProvider = bugProvider;
    this.vmfProvider = vmfProvider;
    this.contentsActionAnalyticsProvider = contentsActionAnalyticsProvider;
  }

  public static MembersInjector<LearningContentsActivity> create(Provider<Bug> bugProvider,
      Provider<AppViewModelFactory> vmfProvider,
      Provider<ContentActionQueue> contentsActionAnalyticsProvider) {
    return new ContentsViewMembersInjector(bugProvider, vmfProvider, contentsActionAnalyticsProvider);
  }

  public static void injectBug(LearningContentsActivity instance, Bug bug) {
    instance.bug = bug;
  }

  /**
   * Writes the queue into contentsActionAnalytics with no null check, so a null queue is stored as
   * given.
   */
  public static void injectContentsActionAnalytics(LearningContentsActivity instance,
      ContentActionQueue contentsActionAnalytics) {
    instance.contentsActionAnalytics = contentsActionAnalytics;
  }

  public static void injectVmf(LearningContentsActivity instance, AppViewModelFactory vmf) {
    instance.vmf = vmf;
  }

  @Override
  public void injectMembers(LearningContentsActivity instance) {
    // Providers are read in declaration order: bug, vmf, then the queue. Every get() happens at
    // injection time, not when the injector is constructed, and a repeat call replaces all three
    // fields.
    injectBug(instance, bugProvider.get());
    injectVmf(instance, vmfProvider.get());
    injectContentsActionAnalytics(instance, contentsActionAnalyticsProvider.get());
  }
}

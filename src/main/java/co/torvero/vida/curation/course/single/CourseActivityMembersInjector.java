/*
 * Sets a CourseActivity's vmf and bug fields from Dagger providers, vmf before bug, every time
 * injectMembers runs.
 */
package co.torvero.vida.curation.course.single;

import co.torvero.vida.bug.Bug;
import co.torvero.vida.viewmodel.AppViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CourseActivityMembersInjector implements MembersInjector<CourseActivity> {
  private final Provider<AppViewModelFactory> vmfProvider;

  private final Provider<Bug> bugProvider;

  public CourseActivityMembersInjector(Provider<AppViewModelFactory> vmfProvider,
      Provider<Bug> bugProvider) {
    this.vmfProvider = vmfProvider;
    this.bugProvider = bugProvider;
  }

  public static MembersInjector<CourseActivity> create(Provider<AppViewModelFactory> vmfProvider,
      Provider<Bug> bugProvider) {
    return new CourseActivityMembersInjector(vmfProvider, bugProvider);
  }

  /**
   * Each static setter writes exactly one field with no checks, so a caller can assign a Bug
   * without going through a provider.
   */
  public static void injectBug(CourseActivity instance, Bug bug) {
    instance.bug = bug;
  }

  public static void injectVmf(CourseActivity instance, AppViewModelFactory vmf) {
    instance.vmf = vmf;
  }

  @Override
  public void injectMembers(CourseActivity instance) {
    // Both providers are read on every call, so a second injection of the same activity replaces
    // both fields.
    injectVmf(instance, vmfProvider.get());
    injectBug(instance, bugProvider.get());
  }
}

/*
 * Gives a CourseHistoryActivity its view-model factory and Bug from two Dagger providers,
 * assigning vmf and then bug.
 */
package co.torvero.vida.curation.history;

import co.torvero.vida.bug.Bug;
import co.torvero.vida.viewmodel.AppViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CourseHistoryActivityMembersInjector implements MembersInjector<CourseHistoryActivity> {
  /**
   * Both provider fields are final and set once in the constructor. They are read only inside
   * injectMembers.
   */
  private final Provider<AppViewModelFactory> vmfProvider;

  private final Provider<Bug> bugProvider;

  public CourseHistoryActivityMembersInjector(Provider<AppViewModelFactory> vmfProvider,
      Provider<Bug> bugProvider) {
    this.vmfProvider = vmfProvider;
    this.bugProvider = bugProvider;
  }

  public static MembersInjector<CourseHistoryActivity> create(
      Provider<AppViewModelFactory> vmfProvider, Provider<Bug> bugProvider) {
    return new CourseHistoryActivityMembersInjector(vmfProvider, bugProvider);
  }

  public static void injectBug(CourseHistoryActivity instance, Bug bug) {
    instance.bug = bug;
  }

  /**
   * Writes the factory field directly. Unlike injectMembers, it calls no provider and leaves bug
   * unchanged.
   */
  public static void injectVmf(CourseHistoryActivity instance, AppViewModelFactory vmf) {
    instance.vmf = vmf;
  }

  @Override
  public void injectMembers(CourseHistoryActivity instance) {
    injectVmf(instance, vmfProvider.get());
    injectBug(instance, bugProvider.get());
  }
}

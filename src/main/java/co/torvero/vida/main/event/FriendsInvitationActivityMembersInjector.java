/*
 * Fills the Bug and view model factory fields of a FriendsInvitationActivity from two Dagger
 * providers, which are stored on construction and resolved only when injectMembers runs.
 */
package co.torvero.vida.main.event;

import co.torvero.vida.bug.Bug;
import co.torvero.vida.viewmodel.AppViewModelFactory;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class FriendsInvitationActivityMembersInjector implements MembersInjector<FriendsInvitationActivity> {
  private final Provider<Bug> bugProvider;
  private final Provider<AppViewModelFactory> vmfProvider;

  public FriendsInvitationActivityMembersInjector(Provider<Bug> bugProvider, Provider<AppViewModelFactory> vmfProvider) {
    this.bugProvider = bugProvider;
    this.vmfProvider = vmfProvider;
  }

  public static MembersInjector<FriendsInvitationActivity> create(Provider<Bug> bugProvider, Provider<AppViewModelFactory> vmfProvider) {
    return new FriendsInvitationActivityMembersInjector(bugProvider, vmfProvider);
  }

  @Override
  public void injectMembers(FriendsInvitationActivity instance) {
    injectBug(instance, bugProvider.get());
    injectVmf(instance, vmfProvider.get());
  }

  public static void injectBug(FriendsInvitationActivity instance, Bug bug) {
    instance.bug = bug;
  }

  public static void injectVmf(FriendsInvitationActivity instance, AppViewModelFactory vmf) {
    instance.vmf = vmf;
  }
}

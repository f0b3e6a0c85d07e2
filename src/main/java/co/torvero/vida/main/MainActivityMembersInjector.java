/*
 * Fills four fields of a MainActivity from Dagger providers. The constructor and create only store
 * the providers, and nothing is resolved until injectMembers runs. injectMembers asks each
 * provider for one value and hands it to the matching static setter, which writes the activity's
 * field directly.
 */
package co.torvero.vida.main;

import co.torvero.vida.model.action.Action;
import co.torvero.vida.model.student.StudentData;
import co.torvero.vida.viewmodel.AppViewModelFactory;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import dagger.MembersInjector;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import javax.inject.Provider;

public final class MainActivityMembersInjector implements MembersInjector<MainActivity> {
  private final Provider<AppViewModelFactory> vmfProvider;
  private final Provider<FirebaseRemoteConfig> fbConfigProvider;
  private final Provider<BehaviorSubject<StudentData>> studentStreamProvider;
  private final Provider<PublishSubject<Action>> actionsProvider;

  /**
   * The providers are kept as given, without a null check. A null provider fails with a
   * NullPointerException only when injectMembers calls get on it.
   */
  public MainActivityMembersInjector(Provider<AppViewModelFactory> vmfProvider, Provider<FirebaseRemoteConfig> fbConfigProvider, Provider<BehaviorSubject<StudentData>> studentStreamProvider, Provider<PublishSubject<Action>> actionsProvider) {
    this.vmfProvider = vmfProvider;
    this.fbConfigProvider = fbConfigProvider;
    this.studentStreamProvider = studentStreamProvider;
    this.actionsProvider = actionsProvider;
  }

  public static MembersInjector<MainActivity> create(Provider<AppViewModelFactory> vmfProvider, Provider<FirebaseRemoteConfig> fbConfigProvider, Provider<BehaviorSubject<StudentData>> studentStreamProvider, Provider<PublishSubject<Action>> actionsProvider) {
    return new MainActivityMembersInjector(vmfProvider, fbConfigProvider, studentStreamProvider, actionsProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    injectVmf(instance, vmfProvider.get());
    injectFbConfig(instance, fbConfigProvider.get());
    injectStudentStream(instance, studentStreamProvider.get());
    injectActions(instance, actionsProvider.get());
  }

  /**
   * The setters skip the providers, so one field can be set on its own. A null instance throws a
   * NullPointerException at the assignment.
   */
  public static void injectVmf(MainActivity instance, AppViewModelFactory vmf) {
    instance.vmf = vmf;
  }

  public static void injectFbConfig(MainActivity instance, FirebaseRemoteConfig fbConfig) {
    instance.fbConfig = fbConfig;
  }

  public static void injectStudentStream(MainActivity instance, BehaviorSubject<StudentData> studentStream) {
    instance.studentStream = studentStream;
  }

  public static void injectActions(MainActivity instance, PublishSubject<Action> actions) {
    instance.actions = actions;
  }
}

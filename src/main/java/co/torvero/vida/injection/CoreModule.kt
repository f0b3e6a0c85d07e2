/*
 * Provider methods that build the app's core shared objects: a PaperStore over the repository, the
 * Firebase remote-config instance, RxJava subjects for student, task, offer and next-task state, a
 * stream of actions, and reactive preferences over the default shared preferences. Each call
 * creates a new object except the remote-config singleton, so sharing depends on how callers scope
 * these methods.
 */
package co.torvero.vida.injection

import android.content.Context
import android.preference.PreferenceManager
import co.torvero.vida.model.action.Action
import co.torvero.vida.model.next.NextTaskContainer
import co.torvero.vida.model.offer.Offer
import co.torvero.vida.model.student.StudentData
import co.torvero.vida.model.task.container.TaskContainer
import co.torvero.vida.paper2.PaperStore
import co.torvero.vida.repository.SantaRepository
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

class CoreModule {
    fun providePaperViewModel(context: Context, repo: SantaRepository) = PaperStore(context, repo)

    /**
     * Configures the shared singleton in place, so every caller sees these settings; developer
     * mode stays off.
     */
    fun provideFirebaseRemoteConfig(): FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance().apply {
        setConfigSettings(FirebaseRemoteConfigSettings.Builder()
            .setDeveloperModeEnabled(false).build())
    }

    /**
     * A BehaviorSubject starts empty and replays its latest value to each new subscriber, so late
     * subscribers still get current state.
     */
    fun provideStudent(): BehaviorSubject<StudentData> = BehaviorSubject.create()

    fun provideTaskContainer(): BehaviorSubject<TaskContainer> = BehaviorSubject.create()

    fun provideOffers(): BehaviorSubject<List<Offer>> = BehaviorSubject.create()

    fun provideNextTasks(): BehaviorSubject<NextTaskContainer> = BehaviorSubject.create()

    /**
     * A PublishSubject does not replay, so actions emitted before a subscriber attaches never
     * reach it.
     */
    fun provideAction(): PublishSubject<Action> = PublishSubject.create()

    fun provideRxPref(context: Context) = RxSharedPreferences.create(PreferenceManager.getDefaultSharedPreferences(context))
}

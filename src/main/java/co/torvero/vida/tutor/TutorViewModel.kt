/*
 * Loads tutor triggers for a set of contexts and publishes the outcome as a LiveData State.
 * Triggers from the sprint-start contexts are split into a delayed list. Consuming an action calls
 * the repository and then reloads the triggers for that trigger's context. The consumed action
 * type is passed into that reload so the UI can check isUserLevelUpdated. Every subscription goes
 * into one CompositeDisposable, which is cleared in onCleared.
 */
package co.torvero.vida.tutor

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.torvero.vida.model.payment.PaymentLevel
import co.torvero.vida.model.trigger.v2.Trigger
import co.torvero.vida.repository.SantaRepository
import co.torvero.vida.util.disposedBy
import co.torvero.vida.util.observeOnMainThread
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class TutorViewModel(private val repo: SantaRepository) : ViewModel() {

    sealed class State {
        data class Error(val error: Throwable) : State()
        data class Success(
            val triggers: List<Trigger> = listOf(),
            val delayedTriggers: List<Trigger> = arrayListOf(),
            val level: PaymentLevel = PaymentLevel(),
            val consumedActionType: String = ""
        ) : State() {
            fun isUserLevelUpdated(): Boolean {
                // The server value is compared with the lower-cased enum name,
                // "update_user_level".
                return consumedActionType == Trigger.Action.Type.UPDATE_USER_LEVEL.name.toLowerCase()
            }
        }
    }

    private val disposables = CompositeDisposable()

    val state = MutableLiveData<State>()

    /**
     * This is null while no state is set or when the state is an Error.
     */
    val success: State.Success?
        get() = state.value as? State.Success

    fun loadTriggerActions(triggerContexts: Array<String>, actionType: String = "") {
        // The contexts are sent as one comma-joined string, so ["a","b"] becomes "a,b".
        repo.loadTriggerActions(triggerContexts.joinToString(","))
            .map { (code, result, errorBody) ->
                val data = result?.data ?: listOf()
                // triggers whose context ends in "_sprint_start" are kept back as delayed triggers
                val map = data.groupBy { trigger -> trigger.context.endsWith("_sprint_start") }
                // groupBy leaves out a key with no members, so a missing side defaults to an empty
                // list.
                val delayedTriggers = map[true] ?: listOf()
                val triggers = map[false] ?: listOf()
                // Any code other than 200 yields an Error carrying the server's message, and the
                // split lists are dropped.
                if (code != 200) {
                    State.Error(Throwable(errorBody?.error?.errorMessage))
                } else {
                    // A missing meta or level falls back to a default PaymentLevel.
                    with(result?.meta?.level ?: PaymentLevel()) {
                        State.Success(
                            triggers = triggers,
                            delayedTriggers = delayedTriggers.toMutableList(),
                            level = this,
                            consumedActionType = actionType
                        )
                    }
                }
            }
            .delay(500, TimeUnit.MILLISECONDS)
            .observeOnMainThread()
            .subscribe({
                // This runs on the main thread 500 ms after the response is mapped.
                state.value = it
            }, { throwable -> state.value = State.Error(throwable) })
            .disposedBy(disposables)
    }


    fun consumeTriggerAction(trigger: Trigger, actionType: String) {
        // On success only this trigger's context is reloaded, tagged with the returned action type
        // or "".
        repo.consumeTriggerAction(trigger.id, actionType)
            .subscribe({ parsedResponse ->
                loadTriggerActions(
                    arrayOf(trigger.context),
                    parsedResponse.body?.data?.actionType ?: ""
                )
            }, { throwable -> state.value = State.Error(throwable) })
            .disposedBy(disposables)
    }

    override fun onCleared() {
        // Clearing disposes pending loads, so delayed emissions no longer reach state once the
        // view model is cleared.
        disposables.clear()
        super.onCleared()
    }
}

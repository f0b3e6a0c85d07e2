/*
 * Loads events from SantaRepository, turns them into Data and publishes them through
 * resultSubject. The events getter builds one shared request stream that feeds two subscribers.
 * One subscriber records the first event as the latest. The other folds each response into the
 * previous result until completeSubject fires.
 */
package co.torvero.vida.settings.event

import co.torvero.vida.analytics.getCodeAndError
import co.torvero.vida.model.base.BaseData
import co.torvero.vida.model.etc.Error
import co.torvero.vida.model.etc.ParsedResponse
import co.torvero.vida.model.event.Event
import co.torvero.vida.model.event.EventResult
import co.torvero.vida.repository.SantaRepository
import co.torvero.vida.util.disposedBy
import co.torvero.vida.util.shareReplay
import co.torvero.vida.viewmodel.PagedViewModel
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject

class EventViewModel(
    val repo: SantaRepository
) : PagedViewModel<EventViewModel.Data>() {

    /**
     * Holds only the subscription that saves the latest event, so onCleared can dispose of it.
     */
    private val disposables2 = CompositeDisposable()
    val events: Observable<Data>
        get() {
            if (!isInitialized) {
                // shareReplay(1) lets both subscribers below share one request, and a later
                // subscriber still receives the last Data.
                repo.getEvents().map(::mappingEvents).shareReplay(1)
                    .also { events ->
                        // Stores the first event whenever the list is not empty
                        events
                            .filter { it.events.isNotEmpty() }
                            .subscribe({
                                repo.saveLatestEventId(it.events.first())
                            }, Throwable::printStackTrace)
                            .disposedBy(disposables2)

                        // Each response is paired with the current result. getCodeAndError derives
                        // the code and error from the old and new Data, while the events always
                        // come from the new response.
                        events
                            .withLatestFrom(resultSubject, BiFunction { new: Data, old: Data ->
                                val (code, error) = getCodeAndError(old, new)
                                old.copy(code, new.events, error)
                            })
                            .takeUntil(completeSubject)
                            .subscribe(resultSubject::onNext, resultSubject::onError)
                    }
            }
            return resultSubject
        }

    /**
     * A null result or null data gives an empty list, so Data.events is never null.
     */
    private fun mappingEvents(response: ParsedResponse<EventResult>): Data {
        val (code, result) = response
        val error = response.error
        return Data(code, result?.data.orEmpty(), error)
    }

    /**
     * The BehaviorSubject starts with code -1 and no events.
     */
    override fun initResult() = BehaviorSubject.createDefault(Data())

    override fun onCleared() {
        disposables2.clear()
        super.onCleared()
    }

    data class Data(
        override val code: Int = -1,
        val events: List<Event> = emptyList(),
        override val error: Error? = null
    ) : BaseData(code, error)
}

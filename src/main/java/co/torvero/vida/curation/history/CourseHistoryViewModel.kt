/*
 * Loads the user's in-progress and completed courses, ordered by last learning time and capped at
 * 100, and publishes the outcome through the observable state. getCourseHistory fetches through
 * the repository, converts each response with ResponseMapper, switches to the main thread, and
 * then writes Loading, Success or Error into state. Every subscription joins one
 * CompositeDisposable, which onCleared empties.
 */
package co.torvero.vida.curation.history

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.torvero.vida.model.curation.CourseListResult
import co.torvero.vida.model.curation.CourseWrapper
import co.torvero.vida.model.etc.ParsedResponse
import co.torvero.vida.repository.SantaRepository
import co.torvero.vida.util.disposedBy
import co.torvero.vida.util.observeOnMainThread
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable

class CourseHistoryViewModel(val repo: SantaRepository) : ViewModel() {

    private val disposables = CompositeDisposable()

    /**
     * Starts as Idle so that observers get a value before any fetch has run.
     */
    val state = MutableLiveData<HistoryState>().apply {
        value = HistoryState.Idle()
    }

    private fun fetchCourseList(): Single<ParsedResponse<CourseListResult>> {
        return repo.getCourseList(
            phase = "in_progress,completed",
            direction = "last_learning_at",
            limit = 100
        )
    }

    /**
     * Passing false refreshes without showing Loading, so the previous state stays visible until
     * the result arrives.
     */
    fun getCourseHistory(showLoading: Boolean = true) {
        fetchCourseList()
            .map(ResponseMapper)
            .observeOnMainThread()
            .doOnSubscribe {
                // doOnSubscribe runs on the calling thread, ahead of observeOnMainThread, and
                // setting a LiveData value off the main thread throws, so this method must be
                // called from the main thread.
                if (showLoading) {
                    state.value = HistoryState.Loading()
                }
            }
            .subscribe(
                { result ->
                    state.value = result
                },
                { error ->
                    state.value = HistoryState.Error(error)
                })
            .disposedBy(disposables)
    }

    /**
     * Clearing disposes any request still in flight, so its callbacks cannot write to state after
     * the ViewModel is gone.
     */
    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    sealed class HistoryState {
        class Idle : HistoryState()
        class Loading : HistoryState()
        data class Success(val courseList: List<CourseWrapper>, val isPaid: Boolean) : HistoryState()
        data class Error(val error: Throwable) : HistoryState()
    }
}

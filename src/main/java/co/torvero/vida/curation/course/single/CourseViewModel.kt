/*
 * Loads a single course and reports its progress as LiveData states. getCourse asks the repository
 * for the course, turns the response into Success or Error through CourseMapper, and writes the
 * result on the main thread. Each request's subscription is kept in one CompositeDisposable, and
 * onCleared clears it. The state starts as Idle.
 */
package co.torvero.vida.curation.course.single

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.torvero.vida.model.curation.CourseResult
import co.torvero.vida.model.curation.CourseWrapper
import co.torvero.vida.model.etc.ParsedResponse
import co.torvero.vida.repository.SantaRepository
import co.torvero.vida.util.disposedBy
import co.torvero.vida.util.observeOnMainThread
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function
import java.net.HttpURLConnection

class CourseViewModel(private val repo: SantaRepository) : ViewModel() {

    private val disposables = CompositeDisposable()

    val state = MutableLiveData<CourseState>()

    init {
        // The value is set in init, so an observer gets Idle before any request has run.
        state.value = CourseState.Idle()
    }

    /**
     * Passing false for showLoading skips the Loading state, so the current screen stays visible
     * while data refreshes. Each call adds a new subscription, and earlier ones keep running.
     */
    fun getCourse(courseId: Int, showLoading: Boolean = true) {
        repo.getCourse(courseId)
            .map(CourseMapper)
            .observeOnMainThread()
            .doOnSubscribe {
                if (showLoading) {
                    state.value = CourseState.Loading()
                }
            }
            .subscribe({
                state.value = it
            }, {
                state.value = CourseState.Error(it)
            })
            .disposedBy(disposables)
    }

    override fun onCleared() {
        // Clearing disposes every pending request, so none can write state after the ViewModel is
        // gone.
        disposables.clear()
        super.onCleared()
    }

    private object CourseMapper : Function<ParsedResponse<CourseResult>, CourseState> {
        override fun apply(response: ParsedResponse<CourseResult>): CourseState {
            val (code, result, body) = response
            // Any code other than 200 becomes an Error. Its message comes from the body's error
            // and is null when that is missing.
            return if (code != HttpURLConnection.HTTP_OK) {
                CourseState.Error(Throwable(body?.error?.errorMessage))
            } else {
                // A 200 response with no data still counts as Success, with an empty Course and
                // isPaid set to false.
                CourseState.Success(result?.data ?: CourseWrapper.Course(), result?.meta?.level?.isPaid ?: false)
            }
        }
    }

    sealed class CourseState {
        class Idle : CourseState()
        class Loading : CourseState()
        data class Success(val course: CourseWrapper.Course, val isPaid: Boolean) : CourseState()
        data class Error(val error: Throwable) : CourseState()
    }
}

/*
 * Holds the course-list screen state in LiveData, starting at Idle. getCourses requests the list
 * with direction matching_rate, maps the response through CourseListMapper and posts Loading,
 * Success or Error to state. Each subscription goes into one CompositeDisposable, which is cleared
 * together with the ViewModel.
 */
package co.torvero.vida.curation.course.all

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.torvero.vida.model.curation.CourseWrapper
import co.torvero.vida.repository.SantaRepository
import co.torvero.vida.util.disposedBy
import co.torvero.vida.util.observeOnMainThread
import io.reactivex.disposables.CompositeDisposable

class CourseListViewModel(private val repo: SantaRepository) : ViewModel() {

    sealed class CourseListState {
        class Idle : CourseListState()
        class Loading : CourseListState()
        data class Success(val courseList: List<CourseWrapper> = emptyList(), val isPaid: Boolean = false) :
            CourseListState()
        data class Error(val error: Throwable) : CourseListState()
    }

    val state = MutableLiveData<CourseListState>()
    private val disposables = CompositeDisposable()

    init {
        state.value = CourseListState.Idle()
    }

    /**
     * With showLoading false no Loading state is posted, so a refresh keeps the current list on
     * screen until the result arrives; a stream error becomes Error, the same as a non-200 code
     * from the mapper.
     */
    fun getCourses(showLoading: Boolean = true) {

        repo.getCourseList(
            direction = "matching_rate"
        ).observeOnMainThread()
            .map(CourseListMapper)
            .doOnSubscribe {
                if (showLoading) {
                    state.value = CourseListState.Loading()
                }
            }
            .subscribe(
                { state.value = it },
                { state.value = CourseListState.Error(it) }
            )
            .disposedBy(disposables)
    }

    override fun onCleared() {
        // Clearing disposes pending fetches, so their callbacks cannot write to state after the
        // ViewModel is gone.
        disposables.clear()
        super.onCleared()
    }

}

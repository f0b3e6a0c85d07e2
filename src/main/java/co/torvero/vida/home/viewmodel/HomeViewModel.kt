/*
 * Builds the home screen by running three repository requests together and publishing the outcome
 * through state. The three requests fetch the latest in-progress course, up to nine courses by
 * matching rate, and three learning contents by matching rate. getResult zips the three Singles,
 * and the zipper turns their responses into Success or Error. The subscription is kept in a
 * CompositeDisposable that onCleared empties. state goes from Idle to Loading, then to Success or
 * Error.
 */
package co.torvero.vida.home.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import co.torvero.vida.analytics.getCodeAndError
import co.torvero.vida.model.curation.AllLearningContentResult
import co.torvero.vida.model.curation.BaseLearningContent
import co.torvero.vida.model.curation.CourseListResult
import co.torvero.vida.model.curation.CourseWrapper
import co.torvero.vida.model.curation.CourseWrapper.Course
import co.torvero.vida.model.curation.CourseWrapper.More
import co.torvero.vida.model.etc.ParsedResponse
import co.torvero.vida.repository.SantaRepository
import co.torvero.vida.util.disposedBy
import co.torvero.vida.util.observeOnMainThread

import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function3

class HomeViewModel(
    val repo: SantaRepository
) : ViewModel() {

    private val disposables = CompositeDisposable()

    val state: MutableLiveData<HomeState> = MutableLiveData()

    private fun fetchAllLearningContents(): Single<ParsedResponse<AllLearningContentResult>> {
        return repo.getAllLearningContents("matching_rate", 3)
    }

    private fun fetchMatchingCourses(): Single<ParsedResponse<CourseListResult>> {
        return repo.getCourseList(direction = "matching_rate", limit = 9)
    }

    private fun fetchRecentCourse(): Single<ParsedResponse<CourseListResult>> {
        return repo.getCourseList(phase = "in_progress", direction = "last_learning_at", limit = 1)
    }

    // Combines the three responses into one screen state; any non-200 code becomes an error state.
    private fun createResultZipper() =
        object : Function3<ParsedResponse<CourseListResult>, ParsedResponse<CourseListResult>, ParsedResponse<AllLearningContentResult>, HomeState> {
            // Parameter order must match the zip order in getResult. The first two parameters
            // share one type, so swapping the sources would still compile and would swap the
            // recent course with the course list.
            override fun apply(
                recentCourseResponse: ParsedResponse<CourseListResult>,
                courseListResponse: ParsedResponse<CourseListResult>,
                allLearningContentsResponse: ParsedResponse<AllLearningContentResult>
            ): HomeState {
                val response = getCodeAndError(
                    recentCourseResponse,
                    courseListResponse,
                    allLearningContentsResponse
                )

                val code = response.first
                val error = response.second

                return when (code) {
                    200 -> {
                        // Only the first element is used. With no in-progress course the screen
                        // gets a default Course() rather than null.
                        val recentCourse = recentCourseResponse.body?.data?.firstOrNull() ?: Course()
                        // Nine courses give ten items ending in More. An empty but non-null list
                        // gives just [More], and null data gives an empty list.
                        val courseListSection = getContentGroupsOnlyNine(courseListResponse.body?.data)
                        val allLearningContentsSection = allLearningContentsResponse.body?.data ?: emptyList()
                        // Paid status is read only from the matching-courses response; a missing
                        // meta or level counts as unpaid.
                        val isPaid = courseListResponse.body?.meta?.level?.isPaid() ?: false
                        HomeState.Success(recentCourse, courseListSection, allLearningContentsSection, isPaid)
                    }
                    else -> {
                        // When error is null, the Throwable carries a null message.
                        HomeState.Error(Throwable(error?.errorMessage))
                    }
                }
            }
        }

    // Returns the courses followed by the "more" item, or an empty list when there is no data.
    fun getContentGroupsOnlyNine(data: List<Course>?): List<CourseWrapper> {
        return data?.toMutableList<CourseWrapper>()?.apply { add(More) }.orEmpty()
    }

    fun getResult(loadWithLoading: Boolean = true) {
        Single
            .zip(fetchRecentCourse(), fetchMatchingCourses(), fetchAllLearningContents(), createResultZipper())
            .observeOnMainThread()
            .doOnSubscribe {
                // doOnSubscribe runs on the subscribing thread, and LiveData's value setter must
                // run on the main thread, so getResult must be called from the main thread.
                // Passing false refreshes without showing Loading, so the previous state stays
                // until the result arrives.
                if (loadWithLoading) {
                    state.value = HomeState.Loading
                }
            }
            .subscribe(
                { state.value = it },
                { state.value = HomeState.Error(it) }
            )
            .disposedBy(disposables)
    }

    override fun onCleared() {
        // Clearing disposes pending subscriptions, so a late result cannot write to state after
        // the ViewModel is cleared.
        disposables.clear()
        super.onCleared()
    }

    sealed class HomeState {
        object Idle : HomeState()
        object Loading : HomeState()
        data class Success(
            val recentCourse: Course,
            val courseList: List<CourseWrapper>,
            val allContents: List<BaseLearningContent>,
            val isPaid: Boolean
        ) : HomeState()
        data class Error(val error: Throwable) : HomeState()
    }

    init {
        // Observers see Idle before any fetch starts. Setting the value here also means the
        // ViewModel must be constructed on the main thread.
        state.value = HomeState.Idle
    }
}

package co.torvero.vida.curation.study

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.torvero.vida.model.curation.LearningContents
import co.torvero.vida.model.curation.LearningContentsResult
import co.torvero.vida.model.etc.ParsedResponse
import co.torvero.vida.repository.SantaRepository
import co.torvero.vida.util.disposedBy
import co.torvero.vida.util.observeOnMainThread
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function
import java.net.HttpURLConnection

/**
 * Loads one learning content for the study screen, either inside its course (which also gives the
 * next content) or on its own.
 */
class CurationStudyViewModel(private val repo: SantaRepository) : ViewModel() {

    private val disposables = CompositeDisposable()

    val state = MutableLiveData<State>()

    fun getLearningContents(contentId: Int) {
        load(repo.getLearningContentSingle(contentId), null, contentId)
    }

    fun getLearningContentsInGroup(courseId: Int, contentId: Int) {
        load(repo.getLearningContentsInCourse(courseId, contentId), courseId, contentId)
    }

    /** A content loaded counts as studied: its history (in its course, if any) is posted once. */
    private fun load(request: Single<ParsedResponse<LearningContentsResult>>, courseId: Int?, contentId: Int) {
        request
            .map(ContentsMapper)
            .observeOnMainThread()
            .doOnSubscribe { state.value = State.Loading }
            .subscribe({
                state.value = it
                if (it is State.Success) repo.postLearningContentsHistory(courseId, contentId)
                    .subscribe({}, Throwable::printStackTrace)
                    .disposedBy(disposables)
            }, {
                state.value = State.Failure(it.message)
            })
            .disposedBy(disposables)
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    /**
     * Any non-200 code becomes Failure with the server message. A 200 without data gives empty
     * contents, and a missing level counts as unpaid.
     */
    private object ContentsMapper : Function<ParsedResponse<LearningContentsResult>, State> {
        override fun apply(response: ParsedResponse<LearningContentsResult>): State {
            val (code, result, body) = response
            return if (code != HttpURLConnection.HTTP_OK) {
                State.Failure(body?.error?.errorMessage)
            } else {
                State.Success(result?.data ?: LearningContents(), result?.meta?.level?.isPaid ?: false)
            }
        }
    }

    sealed class State {
        object Loading : State()
        data class Success(val contents: LearningContents, val isPaid: Boolean) : State()
        data class Failure(val msg: String?) : State()
    }
}

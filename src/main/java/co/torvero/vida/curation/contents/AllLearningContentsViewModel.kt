package co.torvero.vida.curation.contents

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.torvero.vida.model.curation.BaseLearningContent
import co.torvero.vida.repository.SantaRepository
import co.torvero.vida.util.disposedBy
import co.torvero.vida.util.observeOnMainThread
import io.reactivex.disposables.CompositeDisposable
import java.net.HttpURLConnection

/**
 * Every learning content, ordered by matching rate, and the part filter chosen in the filter sheet.
 */
class AllLearningContentsViewModel(private val repo: SantaRepository) : ViewModel() {

    private val disposables = CompositeDisposable()

    val state = MutableLiveData<ViewState>()

    private var allItems: List<BaseLearningContent> = emptyList()
    private var isPaid = false

    /**
     * Parts kept by the filter (1 to 7, or -1 for sentence analysis). Empty keeps every item.
     */
    private var parts: List<Int> = emptyList()

    /**
     * Pass false on a refresh to keep the current list on screen until the result arrives.
     */
    fun getAllLearningContents(showLoading: Boolean = true) {
        repo.getAllLearningContents()
            .observeOnMainThread()
            .doOnSubscribe {
                if (showLoading) {
                    state.value = ViewState.LoadingState
                }
            }
            .subscribe({ response ->
                val (code, result, body) = response
                if (code == HttpURLConnection.HTTP_OK) {
                    allItems = result?.data ?: emptyList()
                    // A missing level counts as unpaid.
                    isPaid = result?.meta?.level?.isPaid ?: false
                    state.value = loadedState()
                } else {
                    state.value = ViewState.ErrorState(body?.error?.errorMessage)
                }
            }, {
                state.value = ViewState.ErrorState(it.message)
            })
            .disposedBy(disposables)
    }

    fun applyFilter(parts: List<Int>) {
        this.parts = parts
        state.value = loadedState()
    }

    private fun loadedState() = ViewState.LoadedState(
        allItems.filter { parts.isEmpty() || it.content.part in parts },
        isPaid
    )

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    sealed class ViewState {
        object LoadingState : ViewState()
        data class LoadedState(val filteredItems: List<BaseLearningContent>, val isPaid: Boolean) : ViewState()
        data class ErrorState(val msg: String?) : ViewState()
    }
}

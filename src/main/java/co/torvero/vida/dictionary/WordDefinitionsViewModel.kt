package co.torvero.vida.dictionary

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.torvero.vida.model.dictionary.WordDefinitions
import co.torvero.vida.repository.SantaRepository
import co.torvero.vida.util.disposedBy
import co.torvero.vida.util.observeOnMainThread
import io.reactivex.disposables.CompositeDisposable

/**
 * Holds the rows of every definition of one word, in the order WordDefinitionsResult.getViewTypes
 * gives them. The screen's binding observes definitions.
 */
class WordDefinitionsViewModel(private val repo: SantaRepository) : ViewModel() {

    private val disposables = CompositeDisposable()

    private val definitionsData = MutableLiveData<List<WordDefinitions>>()

    val definitions: LiveData<List<WordDefinitions>>
        get() = definitionsData

    /**
     * Errors go to onError; the rows stay as they were.
     */
    fun load(word: String, onError: (Throwable) -> Unit) {
        repo.getWordDefinitions(word)
            .map { it.getViewTypes() }
            .observeOnMainThread()
            .subscribe({ definitionsData.value = it }, onError)
            .disposedBy(disposables)
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}

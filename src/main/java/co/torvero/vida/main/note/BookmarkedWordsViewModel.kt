package co.torvero.vida.main.note

import androidx.lifecycle.ViewModel
import co.torvero.vida.repository.SantaRepository
import io.reactivex.Completable

/**
 * Holds the repository's bookmarked-words stream, requested once when the view model is created,
 * and forwards lemma tracking to the repository.
 */
class BookmarkedWordsViewModel(private val repo: SantaRepository) : ViewModel() {
    val bookmarkedWords = repo.getBookmarkedWords()

    fun trackLemmasLooked(lemmas: List<String>): Completable {
        return repo.trackLemmasLooked(lemmas)
    }
}

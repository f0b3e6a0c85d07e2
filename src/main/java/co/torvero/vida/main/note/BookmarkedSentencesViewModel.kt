/*
 * Passes the repository's bookmarked-sentence stream straight through to the fragment.
 */
package co.torvero.vida.main.note

import androidx.lifecycle.ViewModel
import co.torvero.vida.repository.SantaRepository

class BookmarkedSentencesViewModel(private val repo: SantaRepository
) : ViewModel() {

    fun getBookmarkedSentences() = repo.getBookmarkedSentences()

}

package co.torvero.vida.paper

import androidx.lifecycle.ViewModel
import co.torvero.vida.model.dictionary.BookmarkedWord
import co.torvero.vida.model.dictionary.BriefDefinition
import co.torvero.vida.model.dictionary.WordDefinitionsResult
import co.torvero.vida.repository.SantaRepository
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.functions.BiFunction

/**
 * The dictionary side of a paper: word bookmarks, definitions, and what the student looked at.
 */
open class BasePaperViewModel(protected val repo: SantaRepository) : ViewModel() {

  /**
   * The response code with the bookmark, if the word is bookmarked.
   */
  fun isBookmarked(word: String): Observable<Pair<Int, BookmarkedWord?>> =
    repo.isWordBookmarked(word)
      .map { Pair(it.code, it.body) }
      .toObservable()

  fun bookmarkWord(briefDefinition: BriefDefinition, bookmark: Boolean): Completable =
    repo.bookmarkWord(briefDefinition, bookmark)

  /**
   * Whether the word is bookmarked, with all its definitions.
   */
  fun getWordDefinitions(word: String): Observable<Pair<Boolean, WordDefinitionsResult>> =
    repo.isWordBookmarked(word)
      .map { it.code == 200 && it.body != null }
      .zipWith(repo.getWordDefinitions(word), BiFunction<Boolean, WordDefinitionsResult, Pair<Boolean, WordDefinitionsResult>> { bookmarked, definitions ->
        Pair(bookmarked, definitions)
      })
      .toObservable()

  fun trackLemmaLooked(lemma: String): Completable = repo.trackLemmaLooked(lemma)

  fun trackLemmaWatched(word: String): Completable = repo.trackLemmaWatched(word)

  fun trackLemmasSeen(lemmas: List<String>): Completable = repo.trackLemmasSeen(lemmas)

  fun trackSentenceWatched(sentence: String): Completable = repo.trackSentenceWatched(sentence)
}

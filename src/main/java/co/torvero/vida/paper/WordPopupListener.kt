/*
 * Receives callbacks from a word popup. Three actions must be implemented, while the bookmark
 * lookup, lemma tracking and dismissal callbacks default to no-ops.
 */
package co.torvero.vida.paper

import co.torvero.vida.model.dictionary.BriefDefinition
import co.torvero.vida.view.widget.popup.word.WordPopup

interface WordPopupListener {
  fun onClickMoreDefinitions(word: String)
  fun onClickBookmark(briefDefinition: BriefDefinition, bookmark: Boolean)
  fun onClickSentenceAnalysis(sentence: String)
  fun isWordBookmarked(word: String, wordPopup: WordPopup)  {}
  fun trackLemmaLooked(lemma: String)  {}
  fun onDismiss() {}
}

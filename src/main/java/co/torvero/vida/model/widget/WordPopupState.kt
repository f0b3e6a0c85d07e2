/*
 * Popup state for a word; every field has a default, so it can be built with no arguments.
 */
package co.torvero.vida.model.widget

import co.torvero.vida.model.dictionary.Word

data class WordPopupState(
	val word: Word = Word(),
	val selectedSentence: String = "",
	val dark: Boolean = false,
	val showSentenceAnalysis: Boolean = false,
)

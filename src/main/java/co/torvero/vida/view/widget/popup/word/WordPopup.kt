/*
 * Focusable, outside-touchable popup configured through a Builder, whose callbacks are read from
 * the builder when a click happens. The init fills in the word and meaning and wires the buttons;
 * the definitions and sentence analysis buttons dismiss the popup before their callback, so
 * onDismiss also runs. wordPopup is the entry point that configures a fresh Builder and builds it.
 */
package co.torvero.vida.view.widget.popup.word

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import co.torvero.vida.model.dictionary.BriefDefinition
import co.torvero.vida.model.widget.WordPopupState
import ooo.langoo.santatoeic.R

/**
 * The popup shown over a selected word: the lemma and its brief meaning, a bookmark toggle, and
 * buttons for all definitions and for the sentence analysis. Its views take their colours from
 * the theme of the context it is built with (WordPopup.Light or WordPopup.Dark).
 */
class WordPopup private constructor(builder: Builder) : PopupWindow(
    LayoutInflater.from(builder.ctx).inflate(R.layout.layout_word_popup, null),
    builder.width,
    builder.height,
    true
) {

    private val state = builder.state
    private var bookmarked = false
    private val bookmarkView: ImageView = contentView.findViewById(R.id.ivBookmark)

    init {
        isOutsideTouchable = true
        val word = state.word
        // Falls back to the word's own lemma when the brief definition's lemma is empty.
        contentView.findViewById<TextView>(R.id.tvWord).text = word.briefDefinition.lemma.ifEmpty { word.lemma }
        contentView.findViewById<TextView>(R.id.tvMeaning).text = word.briefDefinition.getMeaning().trim()

        // The popup always starts unbookmarked; toggleBookmark is public so the real state can be
        // set afterwards.
        toggleBookmark(false)
        bookmarkView.setOnClickListener {
            toggleBookmark(!bookmarked)
            // The flag flips before the callback, so it receives the new state.
            builder.onClickBookmark(word.briefDefinition, bookmarked)
        }
        contentView.findViewById<View>(R.id.buttonMoreDefinitions).setOnClickListener {
            dismiss()
            builder.onClickWordDetail()
        }
        contentView.findViewById<View>(R.id.buttonSentenceAnalysis).apply {
            visibility = if (state.showSentenceAnalysis) View.VISIBLE else View.GONE
            setOnClickListener {
                dismiss()
                builder.onClickSentenceAnalysis(state.selectedSentence)
            }
        }
        setOnDismissListener { builder.onDismiss() }
    }

    fun toggleBookmark(isBookmarked: Boolean) {
        bookmarked = isBookmarked
        bookmarkView.setImageResource(
            when {
                isBookmarked -> R.drawable.ic_bookmark_filled_gray
                // The dark theme gets a lighter outline; a bookmarked word shows the same filled
                // icon in both themes.
                state.dark -> R.drawable.ic_bookmark_line_gray200
                else -> R.drawable.ic_bookmark_line_black_24dp
            }
        )
    }

    class Builder {
        /**
         * Must be set before build, or reading it throws.
         */
        lateinit var ctx: Context
        var width: Int = 0
        var height: Int = 0
        var state: WordPopupState = WordPopupState()
        var onDismiss: () -> Unit = {}
        var onClickBookmark: (BriefDefinition, Boolean) -> Unit = { _, _ -> }
        var onClickWordDetail: () -> Unit = {}
        var onClickSentenceAnalysis: (String) -> Unit = {}

        fun build() = WordPopup(this)
    }
}

fun wordPopup(init: WordPopup.Builder.() -> Unit): WordPopup = WordPopup.Builder().apply(init).build()

/*
 * Shows a dictionary popup when the user selects a word in a TextView whose passage has been split
 * into analysed sentences and words. onCreateActionMode drives the flow: it matches the selection
 * to a Word, highlights that word's sentence and the selection, then builds and shows a WordPopup
 * just below the selection. highlightSentence must run before createWordPopup, because it stores
 * the sentence text in selectedSentence, which the popup state reads. Dismissing the popup removes
 * the background spans again, and popup button taps are passed on to the optional
 * WordPopupListener.
 */
package co.torvero.vida.view.widget

import android.text.SpannableString
import android.text.style.BackgroundColorSpan
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import common.android.ext.context.displaySize
import common.android.ext.context.getCompatColor
import common.android.ext.dimension.toPixel
import common.android.ext.textview.getSelectionText
import common.android.ext.textview.textAsSpannable
import co.torvero.vida.app.AppConfig
import co.torvero.vida.q.ActionModeCallback
import co.torvero.vida.extension.span.setBg
import co.torvero.vida.model.dictionary.SentenceAnalysis
import co.torvero.vida.model.dictionary.Word
import co.torvero.vida.model.etc.PaperModel
import co.torvero.vida.model.widget.WordPopupState
import co.torvero.vida.paper.WordPopupListener
import co.torvero.vida.util.getSelectionTextOffset
import co.torvero.vida.view.widget.popup.word.WordPopup
import co.torvero.vida.view.widget.popup.word.wordPopup
import com.mixpanel.android.mpmetrics.MixpanelAPI
import ooo.langoo.santatoeic.R

class DictionaryActionModeCallback(
    val view: TextView,
    val passageAnalyses: List<SentenceAnalysis>,
    val type: PaperModel.Type,
    val dark: Boolean,
    val wordPopupListener: WordPopupListener? = null
) : ActionModeCallback {

    private val context by lazy { view.context }

    /**
     * The colours and spans are lazy so they resolve through the view's context on first use; each
     * picks its dark or light resource from the dark flag.
     */
    private val selectedSentenceColor by lazy {
        context.getCompatColor(if (dark) R.color.selection_sentence_dark_color else R.color.selection_sentence_color)
    }

    private val selectedSentenceSpan by lazy { BackgroundColorSpan(selectedSentenceColor) }

    private val selectedTextColor by lazy {
        context.getCompatColor(if (dark) R.color.selection_text_dark_color else R.color.selection_text_color)
    }

    private val selectedTextSpan by lazy { BackgroundColorSpan(selectedTextColor) }

    /**
     * Read once at construction; it is false in the Japan configuration or when the Mixpanel tweak
     * is anything but "true", and the tweak defaults to "true".
     */
    private val sentenceAnalysisEnabled: Boolean =
        !AppConfig.isJapan() && MixpanelAPI.stringTweak("USE_SENTENCE_ANALYSIS", "true").get() == "true"

    /**
     * Keeps its previous value, initially empty, when no sentence range contains the selected
     * word.
     */
    private var selectedSentence = ""

    private fun createWordPopup(word: Word): WordPopup {
        // For example, on a 1080 px wide display where 48 converts to 144 px, the popup is 936 px
        // wide.
        val width = context.displaySize.x - 48f.toPixel(context).toInt()
        val wordPopupStyle = if (dark) R.style.WordPopup_Dark else R.style.WordPopup_Light
        // No sentence analysis button for QUESTION type
        val showSentenceAnalysisButton = type != PaperModel.Type.QUESTION && sentenceAnalysisEnabled
        return wordPopup {
            ctx = ContextThemeWrapper(context, wordPopupStyle)
            this.width = width
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            state = WordPopupState(word, selectedSentence, dark, showSentenceAnalysisButton)
            // This strips every BackgroundColorSpan in the text, so it also clears spans that did
            // not come from this callback.
            onDismiss = {
                // Remove all background highlights from the text
                val text = view.textAsSpannable

                text.getSpans(0, view.length(), BackgroundColorSpan::class.java)
                    .forEach { bgSpan ->
                        with(view.textAsSpannable) { removeSpan(bgSpan) }
                    }
            }
            onClickBookmark = { briefDefinition, add ->
                wordPopupListener?.onClickBookmark(briefDefinition, add)
            }
            onClickWordDetail = {
                wordPopupListener?.onClickMoreDefinitions(word.briefDefinition.lemma)
            }
            onClickSentenceAnalysis = { sentence ->
                wordPopupListener?.onClickSentenceAnalysis(sentence)
            }
        }
    }

    /**
     * All words of all sentences are searched. A word matches only if it starts exactly at the
     * selection start and the selected text begins with it, ignoring case: selecting "Running" at
     * index 10 matches the word "running" at 10, but a selection starting mid-word returns null
     * and no popup appears.
     */
    private fun findSelectedWord(): Word? {
        val selectedText = view.getSelectionText()
        val selectionStart = view.selectionStart

        val wordList = arrayListOf<Word>()
        passageAnalyses.forEach { sentenceAnalysis ->
            wordList.addAll(sentenceAnalysis.words)
        }
        return wordList.find { word ->
            word.startCharIndexInDocument == selectionStart && selectedText.startsWith(word.word, true)
        }
    }

    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
        return super.onActionItemClicked(mode, item)
    }

    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        val selectedWord = findSelectedWord()

        if (selectedWord != null) {
            // The spans go onto a fresh copy, and that copy is assigned back to the view so the
            // highlights are displayed.
            SpannableString(view.text).let { spanText ->
                highlightSentence(passageAnalyses, selectedWord, spanText)
                highlightSelection(view, spanText)
                view.text = spanText
            }

            // This is measured after the new text is set, so it locates the selectedTextSpan that
            // was just applied.
            val selectionTextOffset = view.getSelectionTextOffset(selectedTextSpan)
            val wordPopup = createWordPopup(selectedWord)

            wordPopupListener?.trackLemmaLooked(selectedWord.lemma)
            wordPopupListener?.isWordBookmarked(selectedWord.lemma, wordPopup)

            // showAsDropDown places the popup below the view's bottom edge, so subtracting the
            // view height and adding the selection bottom moves it up to sit under the selection.
            // With a height of 800 and a bottom of 200, yoff is -600.
            wordPopup.showAsDropDown(view, 0, -view.height + selectionTextOffset.bottom)
        }
        // Returning false stops the system action mode from starting, so the popup appears in
        // place of the usual selection toolbar.
        return false
    }

    override fun onDestroyActionMode(mode: ActionMode?) {
        super.onDestroyActionMode(mode)
    }

    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        return super.onPrepareActionMode(mode, menu)
    }

    private fun highlightSelection(textView: TextView, spanned: SpannableString) {
        val startCharIndexInDocument = textView.selectionStart
        val selectedText = textView.getSelectionText().toString()

        spanned.setBg(
            selectedTextSpan,
            startCharIndexInDocument,
            startCharIndexInDocument + selectedText.length
        )
    }

    /**
     * Both ends of the range are inclusive, so a word starting on a sentence's end index counts as
     * inside that sentence.
     */
    private fun isIndexInRange(startCharIndexInDocument: Int, it: Pair<String, IntRange>): Boolean =
        it.second.contains(startCharIndexInDocument)

    private fun highlightSentence(sentenceAnalyses: List<SentenceAnalysis>, selectedWord: Word, spanned: SpannableString) {
        val sentenceRanges = sentenceAnalyses.map { sentenceAnalysis ->
            Pair(sentenceAnalysis.text, sentenceAnalysis.startCharIndexInDocument..sentenceAnalysis.endCharIndexInDocument)
        }

        // 해당 단어가 속한 문장을 찾아서 bg 설정
        sentenceRanges.find { isIndexInRange(selectedWord.startCharIndexInDocument, it) }?.let { (sentence, range) ->
            try {
                // The sentence is stored even for QUESTION papers, where it is not highlighted, so
                // the popup state still receives it.
                selectedSentence = sentence
                if (type != PaperModel.Type.QUESTION) {
                    // The selected sentence isn't highlighted for QUESTION type
                    spanned.setBg(selectedSentenceSpan, range.first, range.last)
                }
            } catch (e: Exception) { }
        }
    }

}

/*
 * Fills a scrolling view with an optional intro line and a column of passage views for a paper,
 * and returns the sounds to play with them. `set` binds the intro, then builds or updates the
 * passages, then hides the container when it is empty and adds dividers when not compact. Passages
 * are rebuilt from scratch when the filtered count differs from what is shown; otherwise the
 * previous and current view models are paired and only paragraph text is replaced, scrolling to
 * the paragraph tagged with the current question. Sentence analyses are first shifted by the width
 * of blank markers and then split among passages.
 */
package co.torvero.vida.view.widget

import android.content.Context
import android.text.SpannableString
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import co.torvero.vida.analytics.getQstnNumUrl
import co.torvero.vida.model.dictionary.SentenceAnalysis
import co.torvero.vida.model.etc.PaperModel
import co.torvero.vida.model.etc.Sound
import co.torvero.vida.model.offer.Offer
import co.torvero.vida.model.vtree.BlankData
import co.torvero.vida.paper.WordPopupListener as NoteItemListener
import co.torvero.vida.util.applyFont
import co.torvero.vida.viewmodel2.ChunkRef
import co.torvero.vida.viewmodel2.VtreeItem
import co.torvero.vida.viewmodel2.VtreeVM as VtreeViewModel
import co.torvero.vida.viewmodel2.paperview.chunkText
import co.torvero.vida.viewmodel2.paperview.contentColor
import co.torvero.vida.paperview.toView
import kotlinx.android.synthetic.main.layout_passage_box_view.view.*
import ooo.langoo.santatoeic.R

class PassageBoxView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ScrollView(context, attrs) {

    init {
        // Inflating into this ScrollView supplies the `introView` and `container` children that
        // every other method reads, so it must run before `set`.
        inflateLayout(context)
    }

    /**
     * True only when the intro is hidden and no passage view has been added.
     */
    val empty: Boolean
        get() = introView.visibility == View.GONE && container.childCount == 0

    fun set(offer: Offer, prev: PaperModel, curr: PaperModel, isDark: Boolean = false, compact: Boolean = true, questionIndex: Int? = null, listener: NoteItemListener? = null, passageAnalyses: List<List<SentenceAnalysis>> = emptyList()): Sound {
        val introSound = bindIntro(curr, questionIndex, isDark)
        val sound = buildPassages(offer, prev, curr, isDark, questionIndex, listener, passageAnalyses)

        // The container is hidden whenever no passage view was added, so `empty` and the layout
        // agree.
        container.visibility = if (container.childCount == 0) View.GONE else View.VISIBLE
        if (!compact) {
            container.dividerDrawable = ContextCompat.getDrawable(context, R.drawable.lc_paper_divider)
            container.dividerPadding = 0
        }
        // The intro's Sound keeps its `sound_en` text, and only its passages list is replaced by
        // the one built for the passages.
        return introSound.copy(passages = sound.passages)
    }

    private fun inflateLayout(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.layout_passage_box_view, this)
    }

    private fun bindIntro(model: PaperModel, questionIndex: Int?, isDark: Boolean): Sound {
        val passageBox = model.q.passageBox
        val vtree = passageBox.vtree
        val text = chunkText(vtree, model.chunkMap, "text_en").toString()
        val soundEn = chunkText(vtree, model.chunkMap, "sound_en").toString()
        val sound = Sound(soundEn)

        // The intro shows only for LC papers whose intro text is not blank; in every other case it
        // is hidden, but its sound is still returned.
        return if (text.isNotBlank() && model.lc) {
            introView.visibility = View.VISIBLE
            introView.text = if (model.q.numQuestions > 1) {
                val (begin, end) = model.q.getBeginAndEndNumOfQstn(questionIndex)
                // The text carries a "%d-%d " range, so begin 32 and end 34 yield "32-34 ".
                text.format(begin, end)
            } else {
                // A single question has no number range to show
                text.replace("%d-%d ", "")
            }
            introView.setTextColor(context.contentColor(isDark))
            context.applyFont(introView)
            sound
        }
        else {
            introView.visibility = View.GONE
            sound
        }
    }

    private fun buildPassages(offer: Offer, prev: PaperModel, curr: PaperModel, isDark: Boolean, questionIndex: Int?, listener: NoteItemListener?, analyses: List<List<SentenceAnalysis>>): Sound {
        val isQuestionType = curr.isQuestionType
        val isPartThreeOrFour = curr.q.type.matches(Regex("toeic-part[34]"))
        val currQstnIdx = curr.currQstnIdx
        val vms = curr.passageVMs(context, offer, currQstnIdx, isPartThreeOrFour, isQuestionType, questionIndex)
        val blanks = curr.q.getBlanks(questionIndex, offer).toMutableList()
        // Blanks are matched to a group by exact equality with its joined sentence text, and one
        // offsets list is shared by all sentences of the group, so shifts accumulate from sentence
        // to sentence.
        val shiftedAnalyses: List<List<SentenceAnalysis>> = analyses.map { sentences ->
            val sentenceString = sentences.joinToString("") { it.text }
            val filteredBlanks = blanks.filter { it.sentence == sentenceString }
            val offsets = arrayListOf<Int>()

            return@map sentences.map { addOffsetToSentence(it, filteredBlanks, offsets, isQuestionType) }
        }

        val questions = curr.q.questions
        val numQuestions = questions?.size ?: 0
        // Leaves out script passages when an LC paper shows questions
        val filter: (VtreeViewModel) -> Boolean = { !curr.lc || !it.type.startsWith("script") || !isQuestionType }

        // The views are rebuilt when none exist or the filtered count changed; otherwise the
        // existing views are kept and only their text is updated.
        if (container.childCount == 0 || vms.count(filter) != container.childCount) {
            container.removeAllViews()

            val viewItems = vms.mapIndexedNotNull { index, vm ->
                // Each passage takes as many sentence analyses as it has chunk references
                val start = if (index == 0) 0 else (0 until index).map { vms[it].chunkRefCount }.sum()
                // With chunkRefCounts [2, 3], passage 1 gets analyses 2 until 5. The sums run over
                // all view models, including ones the filter later drops.
                val end = (0..index).map { vms[it].chunkRefCount }.sum()
                // If there are fewer analyses than `end`, the passage gets an empty list instead
                // of failing.
                val passageAnalyses = try {
                    shiftedAnalyses.subList(start, end)
                } catch (e: IndexOutOfBoundsException) {
                    arrayListOf<List<SentenceAnalysis>>()
                }
                createPassageView(vm, isDark, filter, listener, passageAnalyses, curr.type)
            }
            viewItems.forEach { container.addView(it) }
        }
        else {
            // `zip` stops at the shorter list. Filtering on the current model keeps the indices in
            // line with the container's children, which were added in the same filtered order.
            val zippedVMs = prev.passageVMs(context, offer, currQstnIdx, isPartThreeOrFour, isQuestionType, questionIndex).zip(vms)
                .filter { (_, currVM) -> filter(currVM) }

            zippedVMs.forEachIndexed { index, it ->
                var offset = 0

                if (questionIndex != null) {
                    // With questionIndex 5, three questions and currQstnIdx 1, the number passed
                    // on is 3, or 2 for a review offer.
                    offset = questionIndex - numQuestions
                    if (offer.adaptiveOfferType == "review") {
                        offset--
                    }
                }
                updateParagraphs(index, it, offset + currQstnIdx)
            }
        }

        val numberUrl = getQstnNumUrl(context, curr.q.getBeginAndEndNumOfQstn(questionIndex).first)
        val part1SoundUrl = context.getString(R.string.part_1_intro_sound_url)
        val sndList = vms.map { it.sounds }.flatten()
        var sound = sndList
        // Part 1 plays the question-number sound and the part 1 intro before the passages, part 2
        // plays only the number sound, and other parts play the passage sounds alone.
        when(curr.part) {
            1 -> sound = listOf(numberUrl, part1SoundUrl) + sndList
            2 -> sound = listOf(numberUrl) + sndList
        }

        return Sound(passages = sound)
    }

    // Shifts character indices by the width of the blank markers inserted before them
    private fun addOffsetToSentence(sentence: SentenceAnalysis, blanks: List<BlankData>, offsets: ArrayList<Int>, isQuestionType: Boolean): SentenceAnalysis {
        // `offsets` grows while the words are mapped, so the sentence start uses the shift from
        // earlier sentences and the end includes this sentence's blanks. For a question blank
        // numbered 3 with offset 4, the shift is 17 minus 4, which is 13; otherwise it is the
        // length of "3) ", which is 3.
        return sentence.copy(startCharIndexInDocument = sentence.startCharIndexInDocument + offsets.sum(), words = sentence.words.map { word ->
            blanks.forEach { blank ->
                val blankNumberString = blank.number.toString()
                if (blank.begin == word.startCharIndexInDocument) {
                    val offset = if (isQuestionType) ("        " + blankNumberString + "        ").length - blank.offset else (blankNumberString + ") ").length
                    offsets.add(offset)
                }
            }
            word.copy(startCharIndexInDocument = word.startCharIndexInDocument + offsets.sum())
        }, endCharIndexInDocument = sentence.endCharIndexInDocument + offsets.sum())
    }

    private fun updateParagraphs(index: Int, it: Pair<VtreeViewModel, VtreeViewModel>, offset: Int) {
        val (prevVM, currVM) = it
        // Passage views with no children are skipped; otherwise the first child is taken as the
        // paragraph column, with paragraph j at child j.
        val layout = container.getChildAt(index) as PassageView
        if (layout.childCount == 0) return
        val column = layout.getChildAt(0) as ViewGroup
        prevVM.paragraphs.zip(currVM.paragraphs).forEachIndexed { j, (prevPar, currPar) ->
            if (prevPar is VtreeItem.Text && currPar is VtreeItem.Text) {
                // Children that are not TextViews are left unchanged.
                val textView = column.getChildAt(j) as? TextView
                if (textView != null) {
                    textView.text = currPar.text
                    scrollToQuestion(currPar, textView, offset)
                }
            }
        }
    }

    private fun scrollToQuestion(item: VtreeItem.Text, view: TextView, questionNumber: Int) {
        val text = item.text
        if (text !is SpannableString) return
        val maxValue = text.length - 1
        val chunkRefSpans = text.getSpans(0, maxValue, ChunkRef::class.java)
        if (chunkRefSpans.isNotEmpty()) {
            val questionNumbers = chunkRefSpans.map { it.questionNumber }
            // Span numbers are compared with the given number plus one.
            if (questionNumbers.contains(questionNumber + 1)) {
                val y = view.y.toInt()
                // Scrolling is delayed 300 ms and goes to the TextView's y within its column.
                postDelayed({ smoothScrollTo(0, y) }, 300)
            }
        }
    }

    /**
     * A view model that the filter rejects yields null here, and `mapIndexedNotNull` drops it.
     */
    private fun createPassageView(it: VtreeViewModel, isDark: Boolean, filter: (VtreeViewModel) -> Boolean, listener: NoteItemListener?, passageAnalyses: List<List<SentenceAnalysis>>, type: PaperModel.Type): PassageView? = it.toView(context, isDark, passageAnalyses, type, listener).let { view ->
        if (!filter(it)) return null
        PassageView(context).apply {
            addContent(view, isDark = isDark)
        }
    }
}

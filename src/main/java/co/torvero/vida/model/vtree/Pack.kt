/*
 * Models a question pack read by Gson and turns the Blank nodes in its questions' vtrees into
 * numbered items for display. Both getBlanks overloads walk the questions in list order and pick
 * Blank nodes from each question's vtree children. They number each blank from its question's
 * order, counting back from maxNumber when one is given. The first overload wraps each blank's
 * chunk reference in a colored BlankViewModel. The second cuts the blank's text out of the
 * matching chunk's English text in chunkMap.
 */
package co.torvero.vida.model.vtree

import android.content.Context
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import co.torvero.vida.model.etc.PaperModel
import co.torvero.vida.model.offer.Offer
import co.torvero.vida.util.attr
import co.torvero.vida.viewmodel2.BlankViewModel
import com.google.gson.annotations.SerializedName
import common.util.extensions.collections.cast
import ooo.langoo.santatoeic.R

data class Pack(
    @field:SerializedName("human_id") val humanId: String? = null,
    val type: String = "",
    @field:SerializedName("passage_box") val passageBox: PassageBox = PassageBox(),
    val questions: List<Question>? = null,
    val explanations: List<Explanation>? = null,
    @field:SerializedName("chunk_map") val chunkMap: HashMap<String, Chunk> = hashMapOf(),
    val name: String = "pack"
) {
    /**
     * Treats a missing question list as zero questions; numQuestions and all the numbering math
     * rely on this.
     */
    fun getNumQuestions(): Int {
        return questions?.size ?: 0
    }
    @get:JvmName("numQuestions") val numQuestions: Int get() = getNumQuestions()

    /**
     * Activated blanks are brand blue when correct and brand red when wrong; all others take the
     * theme's colorBlank attribute.
     */
    private fun getBlankColor(context: Context, correct: Boolean, activated: Boolean): Int {
        return if (activated) {
            if (correct) ContextCompat.getColor(context, R.color.brand_blue_dark)
            else ContextCompat.getColor(context, R.color.brand_red_dark)
        } else {
            context.attr(R.attr.colorBlank)
        }
    }

    private fun makeBlankVM(
        context: Context,
        offer: Offer,
        getUserAnswer: (position: Int) -> String,
        hide: Boolean,
        question: Question,
        questionIndex: Int,
        currQuestionIdx: Int,
        maxNumber: Int?
    ): List<BlankViewModel> {
        // Correctness is judged once per question, so every blank of one question shares a color.
        val correct = question.intCorrectAnswer == getUserAnswer(questionIndex)
        // Only the current question's blanks get the correct or wrong color.
        val current = questionIndex == currQuestionIdx
        val questionNumber = question.order

        return question.vtree.children
            .filter { it is Node.Blank }
            .cast(Node.Blank::class)
            .mapNotNull { blank ->
                val blankColor = getBlankColor(context, correct, current)

                toBlankVM(
                    blank,
                    // Without maxNumber each blank keeps its question's order;
                    // otherwise the number counts back from maxNumber.
                    maxNumber?.let {
                        // For example, with maxNumber 10, three questions and order 2: 10 - (3 -
                        // 2) = 9, or 8 for an adaptive offer whose type is not review.
                        it - (getNumQuestions() - questionNumber) - if (offer.isAdaptiveOffer && offer.adaptiveOfferType != "review") 1 else 0
                    } ?: questionNumber,
                    blankColor,
                    hide
                )
            }
    }

    /**
     * Uses the blank's first ChunkRef child; a blank without one yields null, and mapNotNull drops
     * it.
     */
    private fun toBlankVM(blank: Node.Blank, number: Int, @ColorInt color: Int, hide: Boolean): BlankViewModel? {
        val chunkRef = blank.children
            .filter { it is Node.ChunkRef }
            .cast(Node.ChunkRef::class)
            .firstOrNull()
        return if (chunkRef != null) BlankViewModel(chunkRef, number, color, hide) else null
    }

    /**
     * Places the questions so the last one ends at maxNumber, with the start clamped to 1. With
     * maxNumber 10 and three questions the range is 8 to 10; maxNumber 2 gives a start of 0, so
     * the range becomes 1 to 3; null also gives 1 to 3.
     */
    fun getBeginAndEndNumOfQstn(maxNumber: Int?): Pair<Int, Int> {
        val beginNumberOfQuestion =
            if (maxNumber != null && maxNumber - getNumQuestions() + 1 >= 1) maxNumber - getNumQuestions() + 1 else 1
        val endNumberOfQuestion = beginNumberOfQuestion + getNumQuestions() - 1
        return beginNumberOfQuestion to endNumberOfQuestion
    }

    fun getBlanks(
        context: Context,
        offer: Offer,
        type: PaperModel.Type,
        getUserAnswer: (position: Int) -> String,
        currQuestionIdx: Int,
        maxNumber: Int?
    ): List<BlankViewModel> {

        // Blanks are hidden only in question mode.
        val hide = (type == PaperModel.Type.QUESTION)

        // Blanks from all questions are flattened, then sorted by their first segment's begin
        // offset, largest first. A blank whose first chunk child is not a Segment sorts as 0,
        // after the rest.
        return questions?.mapIndexed { index, question ->
            makeBlankVM(
                context,
                offer,
                getUserAnswer,
                hide,
                question,
                index,
                currQuestionIdx,
                maxNumber
            )
        }
            ?.flatten()
            ?.sortedByDescending { blank ->
                (blank.chunkRef.children.firstOrNull() as? Node.Segment)?.data?.begin
                    ?: 0
            }
            ?: emptyList()
    }

    /**
     * Returns number and text pairs for blanks, numbered one higher than the view-model overload,
     * for example 9 where that one gives 8.
     */
    fun getBlanks(maxNumber: Int?, offer: Offer): List<BlankData> {
        return questions?.mapIndexed { _, question ->
            question.vtree.children
                .filter { it.isBlank }
                .cast(Node.Blank::class)
                .mapNotNull { blank ->
                    val questionNumber = question.order
                    (maxNumber?.let {
                        // Uses the same offset formula as makeBlankVM, and the trailing + 1
                        // applies to both branches, so without maxNumber the number is order + 1.
                        it - (getNumQuestions() - questionNumber) - if (offer.isAdaptiveOffer && offer.adaptiveOfferType != "review") 1 else 0
                    } ?: questionNumber) + 1 to blank.toChunkRef
                }
        }?.flatten()
            ?.mapNotNull { (first, second) ->
                var blankData: BlankData? = null
                // Takes the first Segment child; its begin and end index into the chunk's English
                // text.
                val segment = second?.children?.firstOrNull { it.isSegment } as? Node.Segment

                // An entry is dropped when the chunk ref or segment is missing, the chunk id is
                // not in chunkMap, or textEn is null.
                if (second != null && segment != null) {
                    val data = segment.data
                    // chunkMap is keyed by the string form of the chunk id.
                    val chunkId = chunkMap[second.chunkId.toString()]
                    // subSequence throws if begin to end falls outside textEn, so a segment must
                    // index within that text.
                    chunkId?.textEn?.also {
                        blankData =
                            BlankData(first, it.subSequence(data.begin, data.end).toString(), it, segment)
                    }
                }

                blankData
            }
            ?: listOf()
    }
}

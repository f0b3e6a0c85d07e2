/*
 * Fills a vertical card with a question number, a text_en title, a text_kr title and one
 * ChoiceView per choice node, all taken from a PaperModel's question vtree and chunk map. set()
 * picks the question by index and finds its "choice_area" and "question_area" children. For
 * "toeic-part1" and "toeic-part2" papers that are not question-type, it replaces the titles and
 * choice texts with lines parsed from the passage script. Choice views are reused when their count
 * matches the node count. Otherwise they are rebuilt, with click handlers that report selection or
 * elimination to the ChoiceListener.
 */
package co.torvero.vida.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import common.util.extensions.collections.cast
import co.torvero.vida.model.etc.PaperModel
import co.torvero.vida.model.offer.Offer
import co.torvero.vida.model.vtree.Node
import co.torvero.vida.model.widget.ChoiceState
import co.torvero.vida.paper.ChoiceListener
import co.torvero.vida.util.find
import co.torvero.vida.util.setOrHideText
import co.torvero.vida.util.toggleVisibility
import co.torvero.vida.viewmodel2.paperview.contentColor
import co.torvero.vida.viewmodel2.paperview.toText
import ooo.langoo.santatoeic.R

/**
 * Card showing a question's title and its choices.
 * See [R.layout.layout_question_card]
 */
class QuestionCardView : LinearLayout {
    constructor(context: Context) : super(context) {
        inflateLayout()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflateLayout()
    }

    private fun inflateLayout() {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.layout_question_card, this)
    }

    fun set(
        offer: Offer,
        paperModel: PaperModel,
        questionIndex: Int,
        baseNumber: Int?,
        listener: ChoiceListener,
        highlight: Boolean
    ) {
        // Nothing is updated when the paper's question list is null.
        val question = paperModel.q.questions?.get(questionIndex) ?: return
        val vtree = question.vtree
        val chunks = paperModel.q.chunkMap

        // Grouping by node name lets each area be looked up by name. Only the first node of each
        // area is used.
        val vtreeChildNodes = vtree.children
            .groupBy { it.name }
        // Without a choice area the method stops before touching any view.
        val choiceNodes = vtreeChildNodes["choice_area"]
            ?.cast<Node.ChoiceArea>()
            ?.firstOrNull()
            ?.children
            ?.filter { it is Node.Choice }
            ?.cast<Node.Choice>()
            ?: return
        val titleView = find(R.id.title) as TextView?
        val titleEngView = find(R.id.text1) as TextView?
        val titleKorView = find(R.id.text2) as TextView?
        val choicesView = find(R.id.choices) as LinearLayout?

        if (titleView == null || titleEngView == null || titleKorView == null || choicesView == null) return

        // The passage box is shown only for "toeic-part1" papers. For every other type it is
        // hidden.
        if (paperModel.q.type == "toeic-part1") {
            val passageBoxView = findViewById<PassageBoxView>(R.id.passageBoxView)
            passageBoxView.visibility = View.VISIBLE
            passageBoxView.set(
                offer,
                paperModel,
                paperModel,
                true,
                false,
                baseNumber
            )
        } else {
            val passageBoxView = findViewById<ScrollView>(R.id.passageBoxView)
            passageBoxView.visibility = View.GONE
        }

        // Each script is null for question-type papers or other paper types, and the node texts
        // are then used instead.
        val passageScript = parsePassageLines(paperModel, "text_en")
        val passageKorScript = parsePassageLines(paperModel, "text_kr")


        // set title
        val questionAreaNode = vtreeChildNodes["question_area"]
            ?.cast<Node.QuestionArea>()
            ?.firstOrNull()


        // When a parsed script exists, its first element replaces the node's English text. For
        // "toeic-part1" that element is an empty string.
        val title: CharSequence? = questionAreaNode?.let {
            val text = it.toText(chunks, "text_en")
            if (text != null) {
                passageScript?.first ?: text
            } else text
        }

        // The Korean title comes from the parsed script first. Otherwise it is empty when it
        // equals the English title or the paper is question-type, and the node text in all other
        // cases.
        val titleKor: CharSequence? = questionAreaNode?.let {
            val text = it.toText(chunks, "text_kr")
            if (text != null) {
                if (passageKorScript != null) passageKorScript.first
                else if (text == title || paperModel.isQuestionType()) ""
                else text
            } else text
        }

        // baseNumber is treated as the number of the paper's last question. For example,
        // baseNumber 10, numQuestions 3 and questionIndex 0 give 10 - (3 - 1) = 8. Without
        // baseNumber the number is the 1-based index.
        val questionIndexInPaper = if (baseNumber == null) questionIndex + 1
        else baseNumber - (paperModel.q.numQuestions - (questionIndex + 1))
        // Adaptive offers, except those of type "review", show the number one lower. For example,
        // 8 is shown as 7.
        val diff = if (!offer.isAdaptiveOffer || offer.adaptiveOfferType == "review") 0 else 1

        val titleText = context
            .getString(R.string.question_card_title)
            .format(questionIndexInPaper - diff)
        titleView.toggleVisibility(paperModel.lc)
        titleView.text = titleText

        titleEngView.setOrHideText(title)
        titleKorView.setOrHideText(titleKor, "= ")

        val textColor = context.contentColor(highlight)
        titleView.setTextColor(textColor)
        titleEngView.setTextColor(textColor)
        titleKorView.setTextColor(textColor)


        // Maps a choice index and a locale key to the matching parsed script line. It yields null
        // when there is no script for that locale.
        val choiceTextLocator = { choiceIndex: Int, locale: String ->
            when (locale) {
                "text_en" -> passageScript?.second?.get(choiceIndex)
                "text_kr" -> passageKorScript?.second?.get(choiceIndex)
                else -> null
            }
        }

        when (choicesView.childCount == choiceNodes.size) {
            // reuse the existing choice views
            true -> (0 until choicesView.childCount)
                    .map { choicesView.getChildAt(it) }
                    .cast<ChoiceView>()
                    .forEachIndexed { i, choiceView ->
                        choiceView.set(
                            paperModel, choiceNodes[i], questionIndex, i, choiceTextLocator,
                            highlight
                        )
                        choiceView.isClickable = paperModel.isQuestionType()
                    }

            // create and add a view for each choice node
            false -> {
                // Stale views are cleared so that exactly one view exists per choice node.
                choicesView.removeAllViews()

                choiceNodes.forEachIndexed { i, choiceNode ->
                    val choiceView = context
                        .let(::ChoiceView)
                        .also { choicesView.addView(it) }

                    choiceView.set(
                        paperModel, choiceNode, questionIndex, i, choiceTextLocator,
                        highlight
                    )
                    // A click on the whole choice reports SELECT with the elimination flag false.
                    choiceView.setOnClickListener {
                        listener.onClickChoice(
                            paperModel,
                            questionIndex,
                            i,
                            false,
                            ChoiceState.SELECT
                        )
                    }

                    // set elimination button
                    choiceView.findViewById<AppCompatImageView>(R.id.elimination)
                        .setOnClickListener {
                            // The state is read when the click happens, so it reflects the icon
                            // currently shown on the button.
                            val state = getChoiceState(choiceView)
                            listener.onClickChoice(
                                paperModel,
                                questionIndex,
                                i,
                                true,
                                state
                            )
                        }

                    // Choices are clickable only for question-type papers.
                    choiceView.isClickable = paperModel.isQuestionType()
                }
            }
        }
    }

    /**
     * Returns a title and a list of lines, split at line-start labels of one uppercase letter and
     * a colon. For example, "A: Where?\nB: There." splits into "Where?" and "There.". The result
     * is null for question-type papers and other paper types.
     */
    private fun parsePassageLines(paperModel: PaperModel, locale: String):
            Pair<String, List<String>>? {
        if (paperModel.isQuestionType()) return null
        val regex = Regex("(?m)^[A-Z]:\\s*")
        val chunks = paperModel.chunkMap
        return when (paperModel.q.type) {
            "toeic-part1" -> {
                try {
                    val passage = paperModel.e.passageBox.passages.first()
                    val text = passage.vtree.toText(chunks, locale)
                    // For "toeic-part1" there is no title. Every labelled segment is broken into
                    // its lines, and all the lines are joined into one list.
                    val script = text.split(regex)
                        .map { it.trim() }
                        .filter { it.isNotEmpty() }
                        .flatMap { it.split("\n") }
                    "" to script
                } catch (e: Exception) {
                    // Any failure, such as an empty passage list making first() throw, returns
                    // null so the node texts are used.
                    null
                }
            }
            "toeic-part2" -> {
                try {
                    val passage = paperModel.e.passageBox.passages.first()
                    val text = passage.vtree.toText(chunks, locale)
                    val script = text.split(regex)
                        .map { it.trim() }
                        .filter { it.isNotEmpty() }

                    // For "toeic-part2" the first segment is the title, and the lines of the last
                    // segment become the choice texts. With a single segment, both come from the
                    // same text.
                    val title = script.first()
                    val content = script.last().split("\n")

                    title to content
                } catch (e: Exception) {
                    null
                }
            }
            else -> null
        }
    }

    /**
     * The elimination button's tag holds the drawable id it currently shows. An absent tag or an
     * unknown id maps to NONE.
     */
    private fun getChoiceState(view: View): ChoiceState {
        return (view as? ChoiceView)
            ?.findViewById<AppCompatImageView>(R.id.elimination)
            ?.tag
            ?.let {
                when (it) {
                    R.drawable.ic_remove_circle_gray_200_16dp -> ChoiceState.ELIMINATED
                    R.drawable.ic_restore_gray_200_16dp -> ChoiceState.RESTORE
                    else -> ChoiceState.NONE
                }
            }
            ?: ChoiceState.NONE
    }
}

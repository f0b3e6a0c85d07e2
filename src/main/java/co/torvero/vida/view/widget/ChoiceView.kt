package co.torvero.vida.view.widget

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import co.torvero.vida.model.etc.Elimination
import co.torvero.vida.model.etc.PaperModel
import co.torvero.vida.model.vtree.Node
import co.torvero.vida.viewmodel2.paperview.contentColor
import co.torvero.vida.viewmodel2.paperview.toText
import ooo.langoo.santatoeic.R

/**
 * One choice of a QuestionCardView: its letter, its English and Korean texts and the elimination
 * button. The button's tag holds its icon, which tells QuestionCardView whether a click eliminates
 * or restores the choice.
 */
class ChoiceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val tvLetter: TextView
    private val tvText: TextView
    private val tvTextKr: TextView
    private val elimination: AppCompatImageView

    init {
        inflate(context, R.layout.layout_choice_view, this)
        tvLetter = findViewById(R.id.tvChoiceLetter)
        tvText = findViewById(R.id.tvChoiceText)
        tvTextKr = findViewById(R.id.tvChoiceTextKr)
        elimination = findViewById(R.id.elimination)
    }

    /**
     * In a question paper the selected choice is filled and eliminated choices are struck through;
     * in an explanation the correct choice is marked blue and a wrong answer red. [textLocator]
     * gives the script text of a choice (parts 1 and 2), which replaces the choice's own text.
     */
    fun set(
        paperModel: PaperModel,
        choice: Node.Choice,
        questionIndex: Int,
        choiceIndex: Int,
        textLocator: (Int, String) -> String?,
        highlight: Boolean
    ) {
        val chunks = paperModel.chunkMap
        val isQuestion = paperModel.isQuestionType
        val selected = paperModel.userChoices.getOrNull(questionIndex) == "$choiceIndex"
        val state = paperModel.isEliminated(questionIndex, choiceIndex)
        val correct = paperModel.q.questions?.getOrNull(questionIndex)?.intCorrectAnswer == "$choiceIndex"

        tvLetter.text = ('A' + choiceIndex).toString()
        val text = textLocator(choiceIndex, "text_en") ?: choice.toText(chunks, "text_en")
        tvText.text = text.trim()
        tvText.visibility = if (text.isBlank()) View.GONE else View.VISIBLE

        // The Korean text is shown only with the explanation.
        val textKr = if (isQuestion) "" else textLocator(choiceIndex, "text_kr") ?: choice.toText(chunks, "text_kr")
        tvTextKr.text = textKr.trim()
        tvTextKr.visibility = if (textKr.isBlank()) View.GONE else View.VISIBLE

        val textColor = context.contentColor(highlight)
        val eliminated = isQuestion && state == Elimination.Type.ELIMINATED
        tvText.setTextColor(if (eliminated) ContextCompat.getColor(context, R.color.torvero_gray_400) else textColor)
        tvTextKr.setTextColor(textColor)
        tvText.paintFlags = if (eliminated) tvText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        else tvText.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()

        val letterBackground = when {
            isQuestion && selected -> R.color.brand_600
            !isQuestion && correct -> R.color.torvero_blue_500
            !isQuestion && selected -> R.color.torvero_red_500
            else -> R.color.torvero_gray_400
        }
        tvLetter.background?.mutate()?.setTint(ContextCompat.getColor(context, letterBackground))

        when {
            !isQuestion || state == Elimination.Type.INVISIBLE -> elimination.visibility = View.INVISIBLE
            state == Elimination.Type.ELIMINATED -> setEliminationIcon(R.drawable.ic_restore_gray_200_16dp)
            else -> setEliminationIcon(R.drawable.ic_remove_circle_gray_200_16dp)
        }
    }

    private fun setEliminationIcon(resId: Int) {
        elimination.visibility = View.VISIBLE
        elimination.setImageResource(resId)
        elimination.tag = resId
    }
}

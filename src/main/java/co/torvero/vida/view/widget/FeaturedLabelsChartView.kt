/*
 * Fills a card with a feature's title and description, the user's current and target grades, and
 * one table row per LabelGrade, or shows a no-data message when the list is empty. The show-all
 * button forwards clicks to the callback given to setListener, and setLoading hides that button
 * while keeping its space in the layout. setData can be called more than once because it clears
 * the old rows before adding new ones.
 */
package co.torvero.vida.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.core.content.ContextCompat
import co.torvero.vida.model.grade.LabelGrade
import co.torvero.vida.model.score.ToeicScore
import co.torvero.vida.util.find
import co.torvero.vida.util.toggleVisibility
import kotlinx.android.synthetic.main.layout_featured_labels_chart.view.*
import lang.ext.bool.BooleanHolder
import ooo.langoo.santatoeic.R

class FeaturedLabelsChartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    /**
     * Null until setListener is called, so show-all taps before that are ignored.
     */
    private var listener: (() -> Unit)? = null

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        inflate(context, R.layout.layout_featured_labels_chart, this)
        buttonShowAll.setOnClickListener { listener?.invoke() }
    }

    fun lock(locked: Boolean) {
        toggleVisibility(viewLock, locked)
    }

    fun setData(
        feature: Pair<String, String>,
        labelGrades: List<LabelGrade>,
        estimatedScore: ToeicScore) {
        tvTitle.text = feature.first
        tvDescription.text = feature.second

        // Two lines: the grade label, then the total and its unit in parentheses, so a total of
        // 755 gives the label, a newline, and 755 followed by the unit inside brackets.
        val currentEstimatedScore = arrayOf(
            context.getString(R.string.my_current_grade),
            "(${estimatedScore.total}${context.getString(R.string.grade_unit)})"
        ).joinToString(separator = "\n")
        textEstimatedScore.text = currentEstimatedScore
        // The target text comes only from the first grade; if the list is empty or that grade's
        // targetScore is null, the text from the previous call stays in place.
        labelGrades.firstOrNull()?.targetScore?.toInt()?.let { targetScore ->
            textTargetScore.text = arrayOf(
                context.getString(R.string.target_grade_user),
                "($targetScore${context.getString(R.string.around_grade_unit)})"
            ).joinToString(separator = "\n")

        }
        container.removeAllViews()
        labelGrades.forEach {
            val view = View.inflate(context, R.layout.layout_featured_labels_item, null)

            // Each switcher shows child 0 when its value is missing and child 1 otherwise.
            view.find<ViewSwitcher>(R.id.switcherMyGrade)?.let { switcher ->
                switcher.displayedChild = when(it.currentString) { null -> 0; else -> 1 }
            }

            view.find<ViewSwitcher>(R.id.switcherTargetGrade)?.let { switcher ->
                switcher.displayedChild = when(it.targetScore) { null -> 0; else -> 1 }
            }

            view.find<TextView>(R.id.textLabelName)?.let { textView ->
                textView.text = it.labelName
            }

            view.find<TextView>(R.id.textTargetGrade)?.let { textView ->
                textView.text = it.targetString
            }

            view.find<TextView>(R.id.textMyGrade)?.let { textView ->
                textView.text = it.currentString
                // The colour is set only when both numbers exist. They are converted with toInt
                // and compared, so current 9 against target 8 uses the negative colour, while 8
                // against 8 stays white. Rows missing either number keep the layout's default
                // colour, since each row is freshly inflated.
                val (current, target) = it.currentNumber to it.targetNumber
                (!arrayOf(current, target).contains(null)).apply {

                    if(this) {
                        val (t, c) = target!!.toInt() to current!!.toInt()
                        val colorRes = when {
                            c > t -> R.color.brand_negative_color
                            else -> R.color.white
                        }

                        textView.setTextColor(
                            ContextCompat.getColor(
                            textView.context,
                            colorRes
                        ))
                    }
                    BooleanHolder(this)
                }
            }


            container.addView(view)
        }

        if(labelGrades.isEmpty()) {
            textNoData
                .visibility = View.VISIBLE
            tableView
                .visibility = View.GONE
        } else {
            textNoData
                .visibility = View.GONE
            tableView
                .visibility = View.VISIBLE
        }


    }

    fun setListener(listener: () -> Unit) {
        this.listener = listener
    }

    fun setLoading(loading: Boolean) {
        buttonShowAll.visibility = when(loading) {
            true -> View.INVISIBLE
            else -> View.VISIBLE
        }
    }

}

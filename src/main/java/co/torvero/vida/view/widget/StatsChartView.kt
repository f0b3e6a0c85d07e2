/*
 * Displays one part's question statistics as three counts that animate up from zero and three
 * progress bars sharing one maximum. setData takes either the part's real stats or fixed figures
 * when the diagnosis was skipped. It starts the count animations, then sizes each bar against the
 * total.
 */
package co.torvero.vida.view.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView

import co.torvero.vida.main.diagnosis.MainViewModel
import co.torvero.vida.util.toggleVisibility

import java.text.DecimalFormat

import ooo.langoo.santatoeic.R

class StatsChartView(context: Context, attrs: AttributeSet?): FrameLayout(context, attrs) {
    init {
        inflate(context, R.layout.layout_stats_chart, this)
    }

    /**
     * Counts from one integer to another over 500 ms, rendering each frame as the grouped number
     * followed by the question label.
     */
    private fun animateCount(from: Int, to: Int, view: TextView) {
        // Groups digits in threes, so 1234567 becomes 1,234,567, using the default locale's
        // separator.
        val formatter = DecimalFormat("#,###,###")
        val questionTitle = context.getString(R.string.question)

        val updateText = { animator: ValueAnimator ->
            val translatedText = formatter.format(animator.animatedValue)
            view.text = "$translatedText $questionTitle"
        }

        val animator = ValueAnimator.ofInt(from, to).apply {
            duration = 500
            addUpdateListener(updateText)
        }

        animator.start()

        // The listener is dropped when the animation ends, once the count has reached its end
        // value.
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                animator.removeAllUpdateListeners()
            }
        })
    }

    /**
     * @param partNumber: part number
     * @param data: part data that will be displayed
     */
    fun setData(partNumber: Int, data: MainViewModel.Data) {
        with (data) {
            val skipped = skippedDiagnosis

            toggleVisibility(findViewById(R.id.viewLock), skipped)

            // Both branches start the animations from zero and yield the same figures for the
            // bars, so the counts and bars always agree.
            val (solved, unnecessary, total) = if (skipped) {
                animateCount(0, 81, findViewById(R.id.tvSolvedCount))
                animateCount(0, 42, findViewById(R.id.tvUnnecessaryCount))
                animateCount(0, 300, findViewById(R.id.tvTotalCount))

                Triple(81, 42, 300)
            } else {
                animateCount(0, stat.solvedCount, findViewById(R.id.tvSolvedCount))
                animateCount(0, stat.unnecessaryCount, findViewById(R.id.tvUnnecessaryCount))
                animateCount(0, stat.totalCount, findViewById(R.id.tvTotalCount))

                Triple(
                    stat.solvedCount,
                    stat.unnecessaryCount,
                    stat.totalCount
                )
            }

            findViewById<TorveroProgressBar>(R.id.progressTotal)
                .setMax(total)
                .setValue(total)

            // This bar shows solved plus unnecessary, capped at total: 81 + 42 = 123 of 300,
            // whereas 250 + 80 = 330 is not below 300 and becomes 300.
            findViewById<TorveroProgressBar>(R.id.progressUnnecessary)
                .setMax(total)
                .setValue((solved + unnecessary).takeIf { it < total } ?: total)
                .setTextOfValue("+$unnecessary")

            // Capped the same way, so a solved count above total shows a full bar.
            findViewById<TorveroProgressBar>(R.id.progressSolved)
                .setMax(total)
                .setValue(solved.takeIf { it < total } ?: total)

            // Produces text like Part3 followed by the total-questions string.
            findViewById<TextView>(R.id.tvPartTotal).text = "Part$partNumber ${context.getString(R.string.total_questions)}"

        }
    }
}

/*
 * Card showing an estimated score as two progress bars plus an optional comment, with a lock
 * overlay on top. setData shows real data unlocked, while setFakeData fills in a fixed sample
 * score and a comment formatted with the nickname, then locks the view.
 */
package co.torvero.vida.view.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import co.torvero.vida.model.score.ToeicScore
import co.torvero.vida.util.gone
import co.torvero.vida.util.getMixpanel
import co.torvero.vida.util.toggleVisibility
import co.torvero.vida.util.visible
import com.mixpanel.android.mpmetrics.MixpanelAPI
import kotlinx.android.synthetic.main.layout_estimated_score_simple_chart.view.*
import ooo.langoo.santatoeic.R

class EstimatedScoreSimpleChartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
): FrameLayout(context, attrs) {
    private val mixpanel: MixpanelAPI? by lazy { context.getMixpanel() }

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        inflate(context, R.layout.layout_estimated_score_simple_chart, this)
        // Expands the comment to unlimited lines and hides the button, but only when the comment
        // currently spans fewer than three lines; otherwise a tap does nothing.
        btnShowMore.setOnClickListener {
            val lines = tvComment.lineCount
            if(lines < 3) {
                tvComment.maxLines = Int.MAX_VALUE
                btnShowMore.gone()
            }
        }
    }

    fun lock(locked: Boolean) {
        toggleVisibility(viewLock, locked)
    }

    fun setData(estimatedScore: ToeicScore, comment: String) {
        lock(false)
        progressLc.setValue(estimatedScore.lcScore)
        progressRc.setValue(estimatedScore.rcScore)
        // An empty comment hides the whole comment area rather than showing a blank box.
        if(comment.isNotEmpty()) {
            tvComment.text = comment
            viewCommentArea.visible()
        } else {
            viewCommentArea.gone()
        }
    }

    fun setFakeData(nickname: String) {
        val estimatedScore = ToeicScore(430, 325)
        val comment = String.format(context.getString(R.string.estimated_score_fake_comment),nickname)
        setData(estimatedScore, comment)
        // Must come after setData, which unlocks the view; reversing the two calls would leave the
        // sample data uncovered.
        lock(true)
    }
}

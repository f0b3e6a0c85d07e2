/*
 * Draws a progress row of up to MAX dots, dotSize tall: a frame wide enough for the reached dots
 * and a middle bar joining their centres. The progress comes from the first styled attribute at
 * inflation, defaulting to MIN, and update replaces both views' layout params.
 */
package co.torvero.vida.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import co.torvero.vida.util.getStyledAttrs
import co.torvero.vida.util.toDp
import ooo.langoo.santatoeic.R

class TouringProgress(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val dotSize by lazy { 8f.toDp(context) }
    private val dotMargin4x by lazy { resources.getDimension(R.dimen.torvero_dp_4x).toInt() }

    init {
        inflate(context, R.layout.layout_touring_progress, this)
        if (attrs != null) {
            val styledAttrs = context.getStyledAttrs(attrs, R.styleable.TouringProgress)
            update(styledAttrs.getInteger(0, MIN))
            styledAttrs.recycle()
        }
    }

    /**
     * With dot size d and margin m, progress 3 gives d + 2(m + d). Values below MIN give one dot's
     * width, and values above MAX are clamped to MAX.
     */
    private fun progressFrameWidth(progress: Int): Int {
        if (progress < MIN) {
            return dotSize
        }

        val demandedProgress = progress.coerceAtMost(MAX)
        return dotSize + (dotMargin4x + dotSize) * (demandedProgress - 1)
    }

    private fun middleBarWidth(progress: Int): Int {
        if (progress <= MIN) {
            return 0
        }
        val demandedProgress = progress.coerceAtMost(MAX)
        return (dotMargin4x + dotSize) * (demandedProgress - 1)
    }

    fun update(progress: Int) {
        val viewProgressFrame: FrameLayout = findViewById(R.id.viewProgressFrame)
        viewProgressFrame.layoutParams = LayoutParams(progressFrameWidth(progress), dotSize)

        val viewMiddleBar: View = findViewById(R.id.viewMiddleBar)
        // The bar starts at the first dot's centre and spans (m + d)(p − 1), ending at the last
        // reached dot's centre. Progress of MIN or less gives it zero width.
        viewMiddleBar.layoutParams = LayoutParams(middleBarWidth(progress), dotSize).apply {
            marginStart = dotSize / 2
        }
    }

    companion object {
        val MIN = 1
        val MAX = 6
    }
}

/*
 * Inflates a layout into itself and shows a fill level by moving a guideline in that layout to a
 * fraction from 0 to 1. It also tints the progress view's background. When XML attributes are
 * given, they set the starting color and progress. The child views are looked up lazily, so the
 * setters only find them after init has inflated the layout.
 */
package co.torvero.vida.view.widget

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import co.torvero.vida.util.find
import co.torvero.vida.util.getStyledAttrs
import ooo.langoo.santatoeic.R

class PercentProgress : ConstraintLayout {

    private val root by lazy { find(R.id.root) as ConstraintLayout? }
    private val viewProgress by lazy { find(R.id.viewProgress) as View? }

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        View.inflate(context, R.layout.layout_contents_progress, this)
        if (attrs == null) return

        // Index 0 of the styled array is read as the progress and index 1 as a color resource. A
        // missing progress becomes 0 and a missing color becomes white.
        val array = context.getStyledAttrs(attrs, R.styleable.TorveroProgressBar)
        val color = array.readProgressColorRes()
        val progress = array.getInteger(0, 0)
        setProgressColor(color)
        setProgress(progress)

        array.recycle()
    }

    fun setProgress(progress: Int) {
        // Clamps the value to 0..100. For example, 150 becomes 100 and then a percent of 1.0,
        // while 37 becomes 0.37.
        val validProgress = when {
            progress < 0 -> 0
            progress > 100 -> 100
            else -> progress
        }
        val percent = validProgress.toFloat() / 100

        // Cloning copies the root's current constraints, so applying the set changes only the
        // guideline's position.
        ConstraintSet().apply {
            clone(root)
            setGuidelinePercent(R.id.guidelinePercent, percent)
        }.applyTo(root)
    }

    fun setProgressColor(@ColorRes resId: Int) {
        val color = ContextCompat.getColor(context, resId)
        // The background is wrapped before tinting. If the view or its background is absent,
        // nothing happens.
        viewProgress
            ?.background
            ?.let { DrawableCompat.setTint(DrawableCompat.wrap(it), color) }
    }

    @ColorRes
    private fun TypedArray.readProgressColorRes(): Int {
        return getResourceId(1, R.color.white)
    }

}

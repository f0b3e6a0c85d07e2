/*
 * Shows a value against a maximum as a weighted bar: a progress chip sits inside a background
 * track, and an optional position marker row sits above it when the bar is horizontal. Layout
 * weights stand in for the fraction: the track's weightSum is the max and the chip's weight is the
 * value. In horizontal mode, a marker row gets the same weight and the same growth animation. The
 * init block reads attributes into Data, inflates the vertical or horizontal layout, and then
 * applies backgrounds, max, value and colors in a fixed order. Most setters return the view for
 * chaining.
 */
package co.torvero.vida.view.widget

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import co.torvero.vida.util.find
import co.torvero.vida.util.getStyledAttrs
import co.torvero.vida.util.gone
import co.torvero.vida.util.toggleVisibility
import ooo.langoo.santatoeic.R

class TorveroProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, private var vertical: Boolean = false, private var miniSize: Boolean = false
) : LinearLayout(context, attrs) {

    /**
     * Defaults used when no attributes are given or an attribute is absent; a max of 495 also
     * serves as the fallback in setMax.
     */
    private data class Data(val max: Int = 495, val value: Int = 0, val showLocation: Boolean = false,
                            @ColorRes val progressTextColor: Int = R.color.torvero_gray_700, @ColorRes val progressColor: Int = R.color.white,
                            @ColorRes val progressBackgroundColor: Int = R.color.torvero_progress_background_color)

    /**
     * Smallest width and height a nonzero chip or marker may take; miniSize picks the smaller
     * dimension.
     */
    private val minSize by lazy { resources.getDimension(if (miniSize) R.dimen.torvero_progress_bar_size_mini else R.dimen.torvero_progress_bar_size).toInt() }
    private val inflater by lazy { LayoutInflater.from(context) }
    private val position by lazy { inflater.inflate(R.layout.layout_horizontal_progress_position, this, false) }

    private val tvProgress by lazy { progress.find<TextView>(R.id.tvProgress)!! }
    private val progressBackground by lazy { progress.find<LinearLayout>(R.id.progressBackground)!! }
    private val hGrowthAnim by lazy { AnimationUtils.loadAnimation(context, R.anim.horizontal_growth) }

    private val inflateProgress: LinearLayout
        get() = (if (vertical) inflater.inflate(R.layout.layout_vertical_progress_bar, this, false) else inflater.inflate(R.layout.layout_horizontal_progress_bar, this, false)) as LinearLayout

    private lateinit var progress: LinearLayout

    init {
        orientation = LinearLayout.VERTICAL
        // Attribute indices within the TorveroProgressBar styleable
        val progressData = attrs?.let { context.getStyledAttrs(it, R.styleable.TorveroProgressBar) }?.run {
            Data(
                getInt(2, 495),
                getInt(4, 0),
                getBoolean(6, false),
                getResourceId(3, R.color.torvero_gray_700),
                getResourceId(1, R.color.white),
                getResourceId(0, R.color.torvero_progress_background_color)
            ).also {
                // The attribute can override the constructor's vertical flag; this must happen
                // before inflateProgress is read so the matching layout is chosen.
                vertical = getBoolean(5, vertical)
                recycle()
            }
        } ?: Data()
        progress = inflateProgress
        // The marker row is added first, so in this vertical LinearLayout it sits above the bar.
        addView(position)
        addView(progress)
        updatePositionVisibility(progressData.showLocation)
        // The backgrounds must be set before the color setters run, because those tint whatever
        // drawable is current and setBackgroundResource would replace a tinted one.
        setProgressBackgrounds(R.drawable.round_background_white, R.drawable.round_background_gray_800)
        setMax(progressData.max)
        setValue(progressData.value, false)
        setProgressTextColor(progressData.progressTextColor)
        setProgressColor(progressData.progressColor)
        setProgressBackgroundColor(progressData.progressBackgroundColor)
    }

    private fun setProgressBackgrounds(@DrawableRes tvProgressRes: Int, @DrawableRes progressBackgroundRes: Int) = apply {
        progressBackground.setBackgroundResource(progressBackgroundRes)
        tvProgress.setBackgroundResource(tvProgressRes)
    }

    fun setMax(max: Int) = apply {
        // A max of zero or less falls back to 495. For example, max 200 with value 50 gives the
        // chip a quarter of the track.
        val sum = if (max <= 0) 495f else max.toFloat()
        progressBackground.weightSum = sum
        findViewById<LinearLayout>(R.id.horizontalProgressBackgroundPosition).weightSum = sum
    }

    fun setProgressBackgroundColor(@ColorRes resId: Int) = apply {
        val tint = ContextCompat.getColor(context, resId)
        DrawableCompat.setTint(DrawableCompat.wrap(progressBackground.background), tint)
    }

    /**
     * In horizontal mode the marker image is also recolored with SRC_IN, so its shape keeps the
     * tint color.
     */
    fun setProgressColor(@ColorRes resId: Int) = apply {
        val tint = ContextCompat.getColor(context, resId)
        DrawableCompat.setTint(DrawableCompat.wrap(tvProgress.background), tint)
        if (!vertical) {
            val view = findViewById<AppCompatImageView>(R.id.horizontalProgressPositionImage)
            view.setColorFilter(tint, PorterDuff.Mode.SRC_IN)
        }
    }

    fun setProgressTextColor(@ColorRes resId: Int) = apply {
        val color = ContextCompat.getColor(context, resId)
        tvProgress.setTextColor(color)
    }

    fun setTextOfValue(text: String) = apply {
        tvProgress.text = text
    }

    fun setValue(value: Int, showText: Boolean = true) = apply {
        // When showText is false the text is cleared; init uses this so the bar starts without a
        // label.
        tvProgress.text = if (showText) value.toString() else null
        var weight: Float
        (tvProgress.layoutParams as LinearLayout.LayoutParams).run {
            // The local weight keeps the value so the marker below can be given the same weight as
            // the chip.
            weight = value.toFloat().also {
                this.weight = it
            }
            tvProgress.layoutParams = this
        }
        // A positive value raises the chip to at least minSize in width and height, so a tiny
        // fraction stays visible; a value of zero leaves the sizes as they are.
        if (value > 0 && tvProgress.layoutParams.width < minSize) tvProgress.layoutParams = tvProgress.layoutParams.apply { width = minSize }
        if (value > 0 && tvProgress.layoutParams.height < minSize) tvProgress.layoutParams = tvProgress.layoutParams.apply { height = minSize }

        val view = findViewById<FrameLayout>(R.id.horizontalProgressPosition)
        if (!vertical) {
            (view.layoutParams as LinearLayout.LayoutParams).run {
                this.weight = weight
                view.layoutParams = this
            }
            if (value > 0 && view.layoutParams.width < minSize) view.layoutParams = view.layoutParams.apply { width = minSize }
        }

        // The animation is skipped in the layout editor preview and in vertical mode. Clearing
        // first lets repeated calls restart the growth on both views, which share one animation
        // instance.
        if (!isInEditMode && !vertical) {
            tvProgress.clearAnimation()
            view.clearAnimation()
            tvProgress.startAnimation(hGrowthAnim)
            view.startAnimation(hGrowthAnim)
        }
    }

    private fun updatePositionVisibility(showLocation: Boolean) {
        // In vertical mode the marker row is always hidden, whatever showLocation says.
        if (vertical) position.gone()
        else position.toggleVisibility(showLocation)
    }
}

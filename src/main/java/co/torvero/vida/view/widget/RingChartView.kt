/*
 * Builds a labelled ring chart by inflating its layout into this frame and filling the title and
 * description text views from XML attributes or blank defaults. One color resource tints the
 * title's background drawable and both text colors together. Callers can later change each part
 * through the setters. The title and description setters return the view, so they can be chained.
 */
package co.torvero.vida.view.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import ooo.langoo.santatoeic.R

class RingChartView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    init {
        inflate(context, R.layout.layout_ring_chart_view, this)

        // Without attributes, such as when built from code, the chart starts with empty text and
        // the white color resource.
        val (title, description, color) = attrs?.let {
            val array = context.theme.obtainStyledAttributes(it, R.styleable.RingChartView, 0, 0)

            val title = array.getString(R.styleable.RingChartView_title) ?: ""
            val description = array.getString(R.styleable.RingChartView_description) ?: ""
            // Color attribute index within the RingChartView styleable
            val color = array.getResourceId(1, R.color.white)

            array.recycle()
            Triple(title, description, color)
        } ?: Triple("", "", R.color.white)

        setTitle(title).setDescription(description).setColor(color)
    }

    fun setColor(@ColorRes colorResId: Int) {
        val tint = ContextCompat.getColor(context, colorResId)

        // The tint goes onto the title's current background drawable, so the title is expected to
        // have a background set in the layout.
        DrawableCompat.setTint(DrawableCompat.wrap(findViewById<TextView>(R.id.tvTitle).background), tint)

        findViewById<TextView>(R.id.tvTitle).setTextColor(tint)
        findViewById<TextView>(R.id.tvDescription).setTextColor(tint)
    }

    fun setDescription(description: String) = apply {
        findViewById<TextView>(R.id.tvDescription).text = description
    }

    fun setTitle(title: String) = apply {
        findViewById<TextView>(R.id.tvTitle).text = title
    }
}

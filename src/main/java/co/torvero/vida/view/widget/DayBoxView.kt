/*
 * Day box card that inflates its layout into itself; callers pick a colour scheme and set a title
 * and a description, and the two text setters return the view so they can be chained.
 */
package co.torvero.vida.view.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import common.android.ext.context.getCompatColor
import kotlinx.android.synthetic.main.layout_day_box_view.view.*
import ooo.langoo.santatoeic.R

class DayBoxView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
): FrameLayout(context, attrs) {
    init {
        inflate(context, R.layout.layout_day_box_view, this)
    }

    fun setColor(dark: Boolean) {
        // Dark puts the brand colour on the card and white on all three texts; otherwise the two
        // colours swap places.
        val du = when (dark) {
            true -> R.color.brand_600 to R.color.white
            else -> R.color.white to R.color.brand_600
        }

        val (p, s) = context.getCompatColor(du.first) to context.getCompatColor(du.second)
        root.setCardBackgroundColor(p)
        tvTitle.setTextColor(s)
        tvDescription.setTextColor(s)
        tvDayUnit.setTextColor(s)
    }

    fun setTitle(title: String): DayBoxView {
        // Drops one trailing 日 before trimming, so "15日" becomes "15", but "15日 " keeps the
        // character because the trailing space stops the end anchor from matching.
        val text = title.replace(Regex("日$"), "").trim()
        tvTitle.text = text
        return this
    }

    fun setDescription(description: String): DayBoxView {
        tvDescription.text = description
        return this
    }
}

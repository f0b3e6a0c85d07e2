package co.torvero.vida.view.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import co.torvero.vida.paperview.contentColor
import ooo.langoo.santatoeic.R

/**
 * A block of paper content (passage translation, explanation, tip, vocabulary): an optional title
 * above the content view, both in the paper's content colour.
 */
open class ContentBlock @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
    }

    /**
     * Without a title the content view becomes this block's first child.
     */
    fun addContent(view: View, title: String? = null, isDark: Boolean = false) {
        if (title != null) {
            val titleView = TextView(context).apply {
                text = title
                setTextColor(contentColor(context, isDark))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                setTypeface(typeface, Typeface.BOLD)
                val padding = resources.getDimension(R.dimen.edge_padding_half).toInt()
                setPadding(0, padding, 0, padding)
            }
            addView(titleView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }
}

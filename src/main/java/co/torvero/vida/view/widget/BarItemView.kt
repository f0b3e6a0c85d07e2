package co.torvero.vida.view.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import ooo.langoo.santatoeic.R

/**
 * One vertical bar of a VerticalGroupBarView: a text above, the bar, and a text below.
 */
class BarItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    init {
        inflate(context, R.layout.layout_bar_item_view, this)
    }

    val tvTop: TextView = findViewById(R.id.tvTop)
    val tvBottom: TextView = findViewById(R.id.tvBottom)
    val verticalBar: TorveroProgressBar = findViewById(R.id.verticalBar)
}

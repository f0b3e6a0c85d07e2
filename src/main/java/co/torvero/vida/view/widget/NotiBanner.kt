/*
 * Notification banner that inflates layout_noti_banner and shows a text on a colored inner root.
 * When attributes are given, it reads the text and a background color from them, falling back to
 * getRed500.
 */
package co.torvero.vida.view.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import co.torvero.vida.util.find
import co.torvero.vida.util.getRed500
import co.torvero.vida.util.getStyledAttrs
import kotlin.jvm.JvmOverloads
import ooo.langoo.santatoeic.R

/**
 * attrs is kept as a property so the parameterless init() can read it from the init block.
 */
class NotiBanner @JvmOverloads constructor(
    context: Context,
    val attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    val tvTitle: TextView? by lazy { find<TextView>(R.id.tvNoti) }
    private val root: ConstraintLayout? by lazy { find<ConstraintLayout>(R.id.root) }

    init {
        init()
    }

    fun init() {
        inflate(context, R.layout.layout_noti_banner, this)

        // Without attributes, the text and background stay as the layout defines them.
        if (attrs == null)
            return

        val rawAttrs = context.getStyledAttrs(attrs, R.styleable.NotiBanner)

        // getText keeps any styled text, which is why setTitle accepts a CharSequence.
        val title = rawAttrs.getText(1)
        val backgroundColor = rawAttrs.getColor(0, context.getRed500())

        setTitle(title)
        setBackground(backgroundColor)

        rawAttrs.recycle()
    }

    fun setTitle(text: CharSequence?) {
        tvTitle?.text = text
    }

    /**
     * The color is applied to the inner root view, not to this banner itself. This Int overload is
     * separate from View.setBackground(Drawable).
     */
    fun setBackground(color: Int) {
        root?.setBackgroundColor(color)
    }
}

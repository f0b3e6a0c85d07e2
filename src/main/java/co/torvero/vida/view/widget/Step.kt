/*
 * Shows one numbered step as a number badge and a title, inflated from layout_step into this
 * LinearLayout. When styled attributes are given, they set the title text and color, the number
 * and the badge drawable at construction. Each setter afterwards looks up tvNumber or tvTitle
 * again and changes only that part.
 */
package co.torvero.vida.view.widget

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import co.torvero.vida.util.getCompatDrawable
import co.torvero.vida.util.getGray300
import co.torvero.vida.util.getStyledAttrs
import ooo.langoo.santatoeic.R

class Step @JvmOverloads constructor(
    context: Context,
    val attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    init {
        // The constructor property attrs is assigned before this block runs, so init can read it.
        // Each call inflates and attaches another copy of layout_step.
        init()
    }

    fun init() {
        inflate(context, R.layout.layout_step, this)

        // Without attributes the views keep whatever layout_step declares, including the badge
        // background.
        if (attrs == null) {
            return
        }

        // Indexes 0 to 3 are positions in R.styleable.Step, so reordering that array changes
        // which attribute each read gets.
        val styledAttrs = context.getStyledAttrs(attrs, R.styleable.Step)
        val number = styledAttrs.getString(1)
        val text = styledAttrs.getString(3)
        // A missing color falls back to getGray300(), and a missing badge drawable falls back to
        // round_background_gray_300.
        val textColor = styledAttrs.getColor(0, context.getGray300())
        val numberBackground: Drawable? = styledAttrs.getDrawable(2)
            ?: context.getCompatDrawable(R.drawable.round_background_gray_300)

        setText(text)
        setTextColor(textColor)
        setNumber(number)
        setNumberColor(numberBackground)
    }

    fun setNumber(text: String?) {
        val tvNumber: TextView = findViewById(R.id.tvNumber)
        tvNumber.text = text
    }

    fun setNumberColor(@DrawableRes numberBackground: Drawable?) {
        val tvNumber: TextView = findViewById(R.id.tvNumber)
        tvNumber.background = numberBackground
    }

    fun setText(text: String?) {
        val tvTitle: TextView = findViewById(R.id.tvTitle)
        tvTitle.text = text
    }

    fun setTextColor(textColor: Int) {
        val tvTitle: TextView = findViewById(R.id.tvTitle)
        tvTitle.setTextColor(textColor)
    }

    /**
     * SRC_IN keeps the badge drawable's shape and fills it with the given color. It calls
     * setColorFilter directly, so tvNumber must already have a background from init or
     * layout_step.
     */
    fun setThemeColor(color: Int) {
        setTextColor(color)
        val tvNumber: TextView = findViewById(R.id.tvNumber)
        val background = tvNumber.background
        background.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        tvNumber.background = background
    }
}

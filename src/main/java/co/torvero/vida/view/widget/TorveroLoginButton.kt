/*
 * Builds a login button from layout_login_button: a label, an icon and a container whose
 * background is tinted. The only constructor reads styled attributes for the label text, label
 * color, icon and background color. It applies them to the child views and then tints the
 * container. Without attributes, the layout's defaults stay.
 */
package co.torvero.vida.view.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.DrawableCompat
import co.torvero.vida.util.find
import co.torvero.vida.util.getCompatDrawable
import co.torvero.vida.util.getStyledAttrs
import common.android.ext.context.getCompatColor
import ooo.langoo.santatoeic.R

class TorveroLoginButton : ConstraintLayout {

    /**
     * Holds a color resource id, not a color; it is the fallback resource for both the label and
     * background colors.
     */
    private val white by lazy { R.color.white }

    private val viewRoot by lazy {
        // Throws if the inflated layout has no container view.
        find<FrameLayout>(R.id.container)!!
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.layout_login_button, this)
        if (attrs != null) {
            val styledAttrs =
                context.getStyledAttrs(attrs, R.styleable.TorveroLoginButton)
            val btnText = styledAttrs.getString(2)
            val btnTextColor = context.getCompatColor(
                styledAttrs.getResourceId(
                    3, white
                )
            )
            // Without an icon attribute, the Facebook drawable is shown.
            val iconRes =
                styledAttrs.getResourceId(
                    1,
                    R.drawable.ic_facebook
                )

            val bgColor =
                styledAttrs.getResourceId(
                    0, white
                ).run { context.getCompatColor(this) }

            // All values are read before recycling, so the TypedArray is not used afterwards.
            styledAttrs.recycle()

            findViewById<TextView>(R.id.tvBtnText).apply {
                text = btnText
                setTextColor(btnTextColor)
            }

            findViewById<ImageView>(R.id.ivIcon).apply {
                setImageDrawable(context.getCompatDrawable(iconRes))
            }

            setBtnBackground(bgColor)
        }
    }

    /**
     * Wraps the container's background for tinting and replaces its colors with the given one; it
     * can be called again at any time after construction.
     */
    fun setBtnBackground(@ColorInt color: Int) {
        DrawableCompat.setTint(
            DrawableCompat.wrap(viewRoot.background),
            color
        )
    }
}

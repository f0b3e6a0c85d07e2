package co.torvero.vida.view.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.DrawableCompat
import common.android.ext.context.getCompatColor
import co.torvero.vida.util.find
import co.torvero.vida.util.getStyledAttrs
import co.torvero.vida.util.toggleVisibility
import kotlin.jvm.JvmOverloads
import ooo.langoo.santatoeic.R

/**
 * Navigation menu item made of a header icon, a title and an optional tail icon, inflated from
 * nav_menu. Its child views are looked up lazily, so each lookup happens on first use after init
 * has inflated the layout. select tints the header icon and the title white, or torvero_gray_500
 * when deselected. init always ends by deselecting the item.
 */
class NavMenu @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : ConstraintLayout(context, attrs) {

    /**
     * The lazy lookup runs on first access. Touching these properties before inflation would cache
     * whatever find returns at that moment.
     */
    private val ivHeaderIcon: ImageView? by lazy { find<ImageView>(R.id.ivHeaderIcon) }

    private val ivTailIcon: ImageView? by lazy { find<ImageView>(R.id.ivTailIcon) }

    private val tvTitle: TextView? by lazy { find<TextView>(R.id.tvTitle) }

    /**
     * Runs after the property initializers, but the lazy views are not resolved until init's
     * setters touch them.
     */
    init {
        init(context, attrs)
    }

    private fun applyTailIcon(resId: Int, isShown: Boolean) {
        // Visibility is applied even when resId is invalid, and only the image update is skipped.
        setTailIconVisibility(isShown)
        setImageIfValid(ivTailIcon, resId)
    }

    private fun setHeaderIcon(resId: Int) = setImageIfValid(ivHeaderIcon, resId)

    /**
     * A null view or an INVALID_ID leaves the current drawable as inflated.
     */
    private fun setImageIfValid(view: ImageView?, resId: Int) {
        if (resId == INVALID_ID || view == null) {
            return
        }
        view.setImageResource(resId)
    }

    private fun setTitle(text: String) {
        tvTitle?.text = text
    }

    fun init(context: Context, attrs: AttributeSet? = null) {
        inflate(context, R.layout.nav_menu, this)

        attrs ?: return

        val rawAttrs = context.getStyledAttrs(attrs, R.styleable.NavMenu)

        val headerIconResId = rawAttrs.getResourceId(0, INVALID_ID)
        val tailIconResId = rawAttrs.getResourceId(1, INVALID_ID)
        // This attribute is read through its generated styleable constant, while the others use
        // raw indexes. orEmpty turns a missing title into "" because setTitle needs a non-null
        // String.
        val title = rawAttrs.getString(R.styleable.NavMenu_title).orEmpty()
        val isTailIconVisible = rawAttrs.getBoolean(2, false)

        setTitle(title)
        setHeaderIcon(headerIconResId)
        applyTailIcon(tailIconResId, isTailIconVisible)
        // Called after setHeaderIcon, so the deselected tint lands on the icon that was just set.
        unSelect()

        rawAttrs.recycle()
    }

    fun select(isSelected: Boolean = true) {
        // true selects white and false selects torvero_gray_500, shared by the icon tint and the
        // title color.
        @ColorInt
        val color =
            if (isSelected) {
                context.getCompatColor(R.color.white)
            } else {
                context.getCompatColor(R.color.torvero_gray_500)
            }

        ivHeaderIcon?.run {
            // The tint goes to the wrapped form of the view's current drawable. An image set later
            // is not recolored until select runs again.
            val wrappedDrawable = DrawableCompat.wrap(drawable)
            DrawableCompat.setTint(wrappedDrawable, color)
        }

        tvTitle?.setTextColor(color)
    }

    fun setTailIconVisibility(isShown: Boolean) {
        ivTailIcon?.toggleVisibility(isShown)
    }

    /**
     * Same as select(false).
     */
    fun unSelect() = select(false)

    companion object {
        private const val INVALID_ID = -1
    }
}

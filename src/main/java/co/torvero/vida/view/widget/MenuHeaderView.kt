/*
 * Header widget that inflates layout_menu_header into itself and, when XML attributes are present,
 * fills a title and a subtitle from them. Each text is shown or hidden depending on whether it is
 * non-empty. The icon stays untouched until setIcon is called from code.
 */
package co.torvero.vida.view.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import co.torvero.vida.util.getStyledAttrs
import co.torvero.vida.util.toggleVisibility
import co.torvero.vida.util.visible
import android.view.View
import ooo.langoo.santatoeic.R

class MenuHeaderView : ConstraintLayout {
    /**
     * Both constructors call init right after super, so the inflated children exist before any
     * setter runs findViewById on them.
     */
    constructor (context: Context) : super(context) { init(context, null) }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) { init(context, attrs) }

    private fun init(context: Context, attrs: AttributeSet?) {
        View.inflate(context, R.layout.layout_menu_header, this)
        // When built from code with no attributes, the views keep their inflated state and neither
        // text is set.
        attrs ?: return
        val rawAttrs = context.getStyledAttrs(attrs, R.styleable.MenuHeaderView)
        val title = rawAttrs.getString(1)
        val subtitle = rawAttrs.getString(0)
        // run only forwards the possibly null string, so a missing attribute reaches setTitle as
        // null and hides the title.
        title.run { setTitle(this) }
        subtitle.run { setSubtitle(this) }
        // Recycled only after both strings have been read, since nothing uses rawAttrs later.
        rawAttrs.recycle()
    }

    fun setIcon(@DrawableRes resId: Int) {
        val iv: ImageView = findViewById(R.id.ivIcon)
        // visible is called before the image is set.
        iv.visible()
        iv.setImageResource(resId)
    }

    fun setSubtitle(text: String?) {
        // Null and empty give the same result: null?.isNotEmpty() is null and the elvis turns it
        // into false, while "A" gives true.
        val isMadeVisible = text?.isNotEmpty() ?: false
        val tv: TextView = findViewById(R.id.tvSubtitle)
        tv.toggleVisibility(isMadeVisible)
        tv.text = text
    }

    fun setTitle(text: String?) {
        val isMadeVisible = text?.isNotEmpty() ?: false
        val tv: TextView = findViewById(R.id.tvTitle)
        tv.toggleVisibility(isMadeVisible)
        tv.text = text
    }
}

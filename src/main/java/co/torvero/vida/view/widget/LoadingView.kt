/*
 * Overlays a dimmed panel with an indeterminate progress bar, inflated from layout_loading_view
 * and invisible until shown. XML attributes 0 and 1 can replace the dim and spinner colors, which
 * default to dimmed_background and white; show and hide toggle it.
 */
package co.torvero.vida.view.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import co.torvero.vida.util.getStyledAttrs
import co.torvero.vida.util.invisible
import co.torvero.vida.util.setIndeterminateDrawableColor
import co.torvero.vida.util.visible
import ooo.langoo.santatoeic.R

class LoadingView(context: Context, attrs: AttributeSet?): FrameLayout(context, attrs) {

    init {
        inflate(context, R.layout.layout_loading_view, this)
        invisible()

        var colorDim = R.color.dimmed_background
        var colorProgressBar = R.color.white

        if (attrs != null) {
            context.getStyledAttrs(attrs, R.styleable.LoadingView).apply {
                // Both are kept as color resource ids, since setBackgroundResource and
                // setIndeterminateDrawableColor receive them as ids.
                colorDim = getResourceId(0, R.color.dimmed_background)
                colorProgressBar = getResourceId(1, R.color.white)
                recycle()
            }
        }

        findViewById<LinearLayout>(R.id.viewDim).setBackgroundResource(colorDim)
        findViewById<ProgressBar>(R.id.viewLoadingProgress).setIndeterminateDrawableColor(colorProgressBar)
    }

    /**
     * show(false) takes the same path as hide().
     */
    fun show(loading: Boolean = true) =
        if (loading) visible() else hide()

    fun hide() {
        invisible()
    }
}

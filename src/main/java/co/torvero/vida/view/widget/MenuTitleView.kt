/*
 * Title row widget that inflates layout_menu_title and configures a leading icon, a tail icon,
 * title and subtitle texts with colors, and an icon background, all from XML attributes. When the
 * icon or tail icon attribute is absent, its view is hidden. The public setters can change texts,
 * colors and background later. toggleTailIconVisibility switches the tail icon afterwards.
 */
package co.torvero.vida.view.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import co.torvero.vida.util.getStyledAttrs
import co.torvero.vida.util.gone
import co.torvero.vida.util.toggleVisibility
import ooo.langoo.santatoeic.R

class MenuTitleView : ConstraintLayout {
    constructor(context: Context) : super(context) { init(context, null) }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) { init(context, attrs) }

    private fun init(context: Context, attrs: AttributeSet?) {
        inflate(context, R.layout.layout_menu_title, this)
        attrs ?: return
        val rawAttrs = context.getStyledAttrs(attrs, R.styleable.MenuTitleView)
        // INVALID_ID (-1) is the fallback, so the checks below can tell an absent icon attribute
        // from a real resource.
        val iconResId = rawAttrs.getResourceId(0, INVALID_ID)
        val tailIconResId = rawAttrs.getResourceId(4, INVALID_ID)
        // Both text colors fall back to torvero_gray_800 when their attribute is unset.
        val titleTextColor = rawAttrs.getColor(6, ContextCompat.getColor(context, R.color.torvero_gray_800))
        val subtitleTextColor = rawAttrs.getColor(3, ContextCompat.getColor(context, R.color.torvero_gray_800))
        // The fallback here is a real drawable rather than INVALID_ID. Without the attribute,
        // setIconBackground still applies circle_gray_800, even to a layoutIcon that was hidden
        // just below.
        val iconBackgroundResId = rawAttrs.getResourceId(1, R.drawable.circle_gray_800)
        // With no icon, the whole layoutIcon container is hidden, not only the image inside it.
        if (iconResId == INVALID_ID) {
            findViewById<LinearLayout>(R.id.layoutIcon).gone()
        } else {
            setIconResource(
                iconResId,
                findViewById(R.id.ivIcon)
            )
        }
        if (tailIconResId == INVALID_ID) {
            findViewById<ImageView>(R.id.ivNoti).gone()
        } else {
            setIconResource(
                tailIconResId,
                findViewById(R.id.ivNoti)
            )
        }
        val title = rawAttrs.getString(5)
        val subtitle = rawAttrs.getString(2)
        // Null or empty strings hide the matching text views through setTitle and setSubtitle,
        // while the colors are still applied to them.
        setTitle(title)
        setTitleColor(titleTextColor)
        setSubtitle(subtitle)
        setSubtitleColor(subtitleTextColor)
        setIconBackground(iconBackgroundResId)
        rawAttrs.recycle()
    }

    fun setIconBackground(background: Int) {
        // A -1 argument leaves the current background in place instead of clearing it.
        if (background == INVALID_ID) return
        val layoutIcon: LinearLayout = findViewById(R.id.layoutIcon)
        layoutIcon.setBackgroundResource(background)
    }

    fun setSubtitle(text: String?) {
        // isMadeVisible is false for both null and "". Any non-empty text shows the view.
        val isMadeVisible = text?.isNotEmpty() ?: false
        val tv: TextView = findViewById(R.id.tvSubtitle)
        tv.toggleVisibility(isMadeVisible)
        tv.text = text
    }

    fun setSubtitleColor(color: Int) {
        val tv: TextView = findViewById(R.id.tvSubtitle)
        tv.setTextColor(color)
    }

    fun setTitle(text: String?) {
        val isMadeVisible = text?.isNotEmpty() ?: false
        val tv: TextView = findViewById(R.id.tvTitle)
        tv.toggleVisibility(isMadeVisible)
        tv.text = text
    }

    fun setTitleColor(color: Int) {
        val tv: TextView = findViewById(R.id.tvTitle)
        tv.setTextColor(color)
    }

    fun toggleTailIconVisibility(isShown: Boolean) {
        // Declared nullable with a safe call, so if ivNoti cannot be found the call does nothing.
        val iv: ImageView? = findViewById(R.id.ivNoti)
        iv?.toggleVisibility(isShown)
    }

    private fun setIconResource(resId: Int, iv: ImageView) {
        // An invalid id hides the given view instead of clearing its image.
        if (resId == INVALID_ID) {
            iv.gone()
            return
        }

        iv.setImageResource(resId)
    }

    companion object {
        private const val INVALID_ID: Int = -1
    }
}

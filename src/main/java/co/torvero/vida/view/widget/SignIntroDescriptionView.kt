/*
 * Compound layout showing a title, description and icon, set from XML attributes or from code.
 * Each property setter writes its child view and then stores the value, so the children must
 * already be inflated.
 */
package co.torvero.vida.view.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout


import ooo.langoo.santatoeic.R

class SignIntroDescriptionView @JvmOverloads constructor(
    context:  Context,
    attrs:    AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * The initializer sets the backing field directly without running the setter, so no child
     * lookup happens before inflation.
     */
    var title: String = ""
        get() = field
        set(value) {
            findViewById<TextView>(R.id.tv_title).text = value
            field = value
        }

    var description: String = ""
        set(value) {
            findViewById<TextView>(R.id.tv_description).text = value
            field = value
        }

    var icon: Drawable? = null
        set(value) {
            findViewById<ImageView>(R.id.iv_icon).setImageDrawable(value)
            field = value
        }

    init {
        // Inflation must come before reading attributes, because the setters look up tv_title,
        // tv_description and iv_icon.
        inflate(context, R.layout.layout_sign_intro_description, this)

        context.obtainStyledAttributes(attrs, R.styleable.SignIntroDescriptionView).run {
            setAttributes(this)
            recycle()
        }
    }

    // Indices in the SignIntroDescriptionView styleable: 2 = title, 0 = description, 1 = icon
    private fun setAttributes(tArray: TypedArray) {
        // Unset attributes return null and are skipped, leaving the inflated layout's own content
        // in place.
        tArray.getString(2)?.let(::title.setter)
        tArray.getString(0)?.let(::description.setter)
        tArray.getDrawable(1)?.let(::icon.setter)
    }
}

/*
 * Shows a settings-style row inflated from layout_list_item: a title, an optional subtitle and
 * description, a new marker, a leading image, and at the end either a switch or a second image.
 * Each setter looks its child up by id on every call, so nothing is cached and the layout must be
 * inflated first. The switch and the second image share the end slot: showing the switch hides the
 * image and setting a second image hides the switch, so the last call decides. When built from
 * XML, applyAttributes reads the styleable by index and routes the values through the same
 * setters.
 */
package co.torvero.vida.view.widget

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.graphics.drawable.DrawableCompat
import co.torvero.vida.util.gone
import co.torvero.vida.util.visible
import com.jakewharton.rxbinding2.InitialValueObservable
import com.jakewharton.rxbinding2.widget.checkedChanges
import ooo.langoo.santatoeic.R

class ListItemView : FrameLayout {
    /**
     * InitialValueObservable emits the switch's current state on subscribe, then every change,
     * including ones made by setSwitchOn.
     */
    fun checkedChanges(): InitialValueObservable<Boolean> =
        findViewById<SwitchCompat>(R.id.switchButton).checkedChanges()

    /**
     * Without attributes only the background is set to white; all children keep whatever the
     * layout file gives them.
     */
    constructor(context: Context) : super(context) {
        applyAttributes(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyAttributes(context, attrs)
    }

    fun setFgColor(color: Int) {
        // Does nothing when the second image has no drawable.
        if (findViewById<AppCompatImageView>(R.id.secondImage).drawable != null) {
            findViewById<AppCompatImageView>(R.id.secondImage).drawable.also {
                DrawableCompat.setTint(DrawableCompat.wrap(it), color)
            }
        }
    }

    fun setNewOn(on: Boolean) {
        if (on) {
            findViewById<AppCompatImageView>(R.id.newIcon).visibility = View.VISIBLE
        } else {
            findViewById<AppCompatImageView>(R.id.newIcon).visibility = View.GONE
        }
    }

    fun setTitle(text: String?) {
        findViewById<TextView>(R.id.title).text = text
    }

    fun setTitleColor(color: Int) {
        findViewById<TextView>(R.id.title).setTextColor(color)
    }

    /**
     * Null or empty text hides the subtitle; e.g. setSubtitle("") gives GONE, setSubtitle("On")
     * gives VISIBLE.
     */
    fun setSubtitle(text: String?) {
        findViewById<TextView>(R.id.subtitle).text = text
        findViewById<TextView>(R.id.subtitle).run {
            if (TextUtils.isEmpty(this.text)) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
            }
        }
    }

    fun setSubtitleColor(color: Int) {
        findViewById<TextView>(R.id.subtitle).setTextColor(color)
    }

    fun setSubtitleDescription(text: String?) {
        findViewById<TextView>(R.id.subtitleDescription).text = text
        findViewById<TextView>(R.id.subtitleDescription).run {
            if (TextUtils.isEmpty(this.text)) {
                gone()
            } else {
                visible()
            }
        }
    }

    /**
     * true checks the switch, shows it and hides the second image; false only unchecks it and
     * leaves both visibilities unchanged.
     */
    fun setSwitchOn(on: Boolean) {
        findViewById<SwitchCompat>(R.id.switchButton).isChecked = on
        if (on) {
            findViewById<SwitchCompat>(R.id.switchButton).visibility = View.VISIBLE
            findViewById<AppCompatImageView>(R.id.secondImage).visibility = View.GONE
        }
    }

    /**
     * Hiding the switch does not bring the second image back.
     */
    fun setShowSwitch(show: Boolean) {
        if (show) {
            findViewById<SwitchCompat>(R.id.switchButton).visibility = View.VISIBLE
            findViewById<AppCompatImageView>(R.id.secondImage).visibility = View.GONE
        } else {
            findViewById<SwitchCompat>(R.id.switchButton).visibility = View.GONE
        }
    }

    /**
     * A resourceId of -1 hides the second image; any other value shows it and hides the switch.
     */
    fun setSecondImage(@DrawableRes resourceId: Int) {
        findViewById<AppCompatImageView>(R.id.secondImage).let {
            setImageOrHide(resourceId, it)
        }
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet?) {
        // Attaches the inflated children to this view; every findViewById below depends on it.
        inflate(context, R.layout.layout_list_item, this)

        if (attrs != null) {
            val typedArray =
                context.theme.obtainStyledAttributes(attrs, R.styleable.ListItemView, 0, 0)
            setTitle(typedArray.getString(9))
            setSubtitle(typedArray.getString(6))
            setSubtitleDescription(typedArray.getString(7))
            // Order matters: the switch attributes are applied before the images, so a
            // second-image attribute hides the switch even when index 5 asks to show it.
            setSwitchOn(typedArray.getBoolean(8, false))
            setShowSwitch(typedArray.getBoolean(5, false))
            setNewOn(typedArray.getBoolean(3, false))
            setImageOrHide(typedArray.getResourceId(1, -1), findViewById(R.id.firstImage))
            setImageOrHide(
                typedArray.getResourceId(4, -1),
                findViewById(R.id.secondImage)
            )
            setBackgroundColor(typedArray.getColor(0, Color.WHITE))
            // When index 2 is true the title is enlarged to 20 sp.
            if (typedArray.getBoolean(2, false)) {
                findViewById<TextView>(R.id.title).setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    20.0f
                )
            }
            typedArray.recycle()
        } else {
            setBackgroundColor(Color.WHITE)
        }
    }

    private fun setImageOrHide(resourceId: Int, imageView: ImageView) {
        // -1 is the default passed to getResourceId above, meaning no image attribute was given.
        if (resourceId == -1) {
            imageView.visibility = View.GONE
        } else {
            imageView.visibility = View.VISIBLE
            imageView.setImageResource(resourceId)
            // 두 번째 이미지를 보여줄 때는 스위치를 감춘다.
            if (imageView == findViewById<AppCompatImageView>(R.id.secondImage)) {
                findViewById<SwitchCompat>(R.id.switchButton).visibility = View.GONE
            }
        }
    }
}

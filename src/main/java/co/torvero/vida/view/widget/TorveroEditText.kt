/*
 * Wraps a text field with a caption above it and a state icon beside it, all inflated from
 * layout_torvero_edittext. Construction reads styled attributes once into the field, the caption
 * and the icon. After that, callers drive the state through error, check, valid and setDefault.
 * Each of these sets the caption text and color, then shows, tints, spins or hides ivState.
 * topHintColor is the shared normal color: it is set from attributes at start and restored by
 * valid and setDefault, while red500 marks both error states.
 */
package co.torvero.vida.view.widget

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.text.InputType
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import co.torvero.vida.util.find
import co.torvero.vida.util.getCompatDrawable
import co.torvero.vida.util.getGray300
import co.torvero.vida.util.getStyledAttrs
import co.torvero.vida.util.gone
import co.torvero.vida.util.visible
import common.android.ext.context.getCompatColor
import ooo.langoo.santatoeic.R

/**
 * Compound field built from layout_torvero_edittext: an EditText (etText), a hint above it
 * (tvTopHint) and a state icon (ivState). error, check, valid and setDefault switch between the
 * states.
 */
class TorveroEditText : ConstraintLayout {

    /**
     * Default text color for etText when the attributes give none.
     */
    private val gray800 by lazy { context.getCompatColor(R.color.brand_800) }
    /**
     * Tint for the caption and the icon in both error states.
     */
    private val red500 by lazy { context.getCompatColor(R.color.brand_red) }

    private val clearIcon by lazy {
        context.getCompatDrawable(R.drawable.ic_clear_red_500_24dp)
    }

    private val loadingIcon by lazy {
        context.getCompatDrawable(R.drawable.ic_refresh_red_500_24dp)
    }

    private val checkIcon by lazy {
        context.getCompatDrawable(R.drawable.ic_check_black_24dp)
    }

    /**
     * One full turn about the icon's center every 1500 ms at constant speed, repeating until
     * cancelled; it is built once and reused by every startRotation call.
     */
    private val rotationAnim by lazy {
        val animation = RotateAnimation(
            0f,
            360f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        animation.interpolator = LinearInterpolator()
        animation.repeatCount = ValueAnimator.INFINITE
        animation.duration = 1500
        animation
    }

    /**
     * Normal caption color: it starts as gray 300, may be replaced from attributes, and is what
     * valid and setDefault restore after an error.
     */
    private var topHintColor = context.getGray300()

    constructor(context: Context) : super(context) {
        initAttributes(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttributes(context, attrs)
    }

    /**
     * Inflating must come first, since every later lookup of etText, tvTopHint and ivState
     * searches the inflated layout. With no attributes, the layout's own defaults stay. Text
     * attributes are applied before icon attributes because they may replace topHintColor, which
     * then tints the first icon. recycle runs only after all three readers are done.
     */
    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        inflate(context, R.layout.layout_torvero_edittext, this)

        if (attrs == null) return

        val styledAttrs =
            context.getStyledAttrs(attrs, R.styleable.TorveroEditText)
        applyTextAttributes(styledAttrs)
        applyHintAttributes(styledAttrs)
        applyIconAttributes(styledAttrs)

        styledAttrs.recycle()
    }

    private fun applyIconAttributes(styledAttrs: TypedArray) {
        // If index 4 holds no drawable, showIcon hides ivState, so the field starts without an
        // icon.
        val icon = styledAttrs.getDrawable(4)

        showIcon(icon, topHintColor)
    }

    private fun applyHintAttributes(styledAttrs: TypedArray) {
        // A missing hint becomes an empty string, which setHint ignores, so the layout's own hint
        // stays.
        val hint = styledAttrs.getString(R.styleable.TorveroEditText_android_hint) ?: ""
        val inputType = styledAttrs.getInt(2, InputType.TYPE_CLASS_TEXT)

        hint.let { setHint(it) }
        findViewById<EditText>(R.id.etText).inputType = inputType
    }

    private fun applyTextAttributes(styledAttrs: TypedArray) {
        val textColor =
            styledAttrs.getColor(0, gray800)
        val topHint = styledAttrs.getString(R.styleable.TorveroEditText_topHint) ?: ""
        // Kept in the field, not just applied, so later state changes can return to it.
        topHintColor =
            styledAttrs.getColor(6, topHintColor)

        setTextColor(textColor)
        setTopHint(topHint)
        setTopHintColor(topHintColor)
    }

    /**
     * Must run after showIcon, because showIcon cancels and clears any animation on ivState.
     */
    private fun startRotation() {
        findViewById<AppCompatImageView>(R.id.ivState)
            .startAnimation(rotationAnim)
    }

    /**
     * Cancelling alone leaves the animation attached; clearing the field detaches it, so the icon
     * stops turning.
     */
    private fun stopIconAnimation() {
        findViewById<AppCompatImageView>(R.id.ivState).apply {
            animation?.cancel()
            animation = null
        }
    }

    /**
     * With rotation, the loading icon spins in red; without it, the clear icon stays still in red.
     */
    fun error(topHint: String, rotation: Boolean = false) {
        // change top hint text and color
        setTopHint(topHint)
        setTopHintColor(red500)

        if (rotation) {
            showIcon(loadingIcon, red500)
            startRotation()
        } else {
            showIcon(clearIcon, red500)
            stopIconAnimation()
        }
    }

    /**
     * Restores the normal caption color and shows the check icon in that color; afterwards
     * isComplete reports true.
     */
    fun valid(topHint: String) {
        // change top hint text and color
        setTopHintColor(topHintColor)
        setTopHint(topHint)

        stopIconAnimation()
        showIcon(checkIcon, topHintColor)
    }

    /**
     * Same red caption as an error, but with the spinning loading icon.
     */
    fun check(topHint: String) = error(topHint, true)

    /**
     * Returns a String copy of the current contents, never null.
     */
    fun getText() = findViewById<EditText>(R.id.etText).text.toString()

    /**
     * Set hint to EditText
     */
    fun setHint(hint: String) {
        // An empty hint is ignored, so this call can never clear the hint.
        if (hint.isEmpty()) return

        find<EditText>(R.id.etText)?.hint = hint
    }

    /**
     * Set top hint text
     */
    fun setTopHint(topHint: String) {
        findViewById<TextView>(R.id.tvTopHint).text = topHint
    }

    /**
     * Set top hint color
     */
    fun setTopHintColor(topHintColor: Int) {
        // Skips the call when the caption already has this color.
        if (findViewById<TextView>(R.id.tvTopHint).currentTextColor == topHintColor) return
        findViewById<TextView>(R.id.tvTopHint).setTextColor(topHintColor)
    }

    /**
     * Set edit text color
     */
    fun setTextColor(color: Int) {
        if (findViewById<EditText>(R.id.etText).currentTextColor == color) return
        findViewById<EditText>(R.id.etText).setTextColor(color)
    }

    /**
     * Is the field data completed
     */
    val isComplete: Boolean
        get() = findViewById<AppCompatImageView>(R.id.ivState).drawable == checkIcon

    /**
     * Reset the edit-text state
     */
    fun setDefault(topHint: String) {
        setTopHint(topHint)
        setTopHintColor(topHintColor)

        val ivState = findViewById<AppCompatImageView>(R.id.ivState)
        // Only hides the view; any running animation is stopped only if one is attached.
        ivState.gone()
        ivState.animation?.also { stopIconAnimation() }
    }

    /**
     * Show icon with new color
     */
    private fun showIcon(drawable: Drawable?, @ColorInt color: Int) {
        // A null drawable hides ivState instead of clearing its image.
        if (drawable == null) {
            findViewById<AppCompatImageView>(R.id.ivState).gone()
            return
        }

        findViewById<AppCompatImageView>(R.id.ivState).apply {
            visible()
            setImageDrawable(drawable)
            // Looking up ivState from ivState itself returns the same view, so any animation is
            // cancelled before tinting; callers that want the icon to spin must start it
            // afterwards.
            findViewById<ImageView>(R.id.ivState)?.apply {
                animation?.cancel()
                animation = null
            }

            // The tint replaces the drawable's own colors with one solid color for every view
            // state.
            imageTintList = ColorStateList.valueOf(color)
        }
    }
}

/*
 * Builds a labelled input row in code: a one-line label at the top, a one-line edit text with no
 * background, and a square status icon pinned to the end and vertically centred. The init block
 * first lays out and adds the three children through setupViews, then sets the label's text and
 * color from XML attributes if any are given. Afterwards callers restyle the row through the
 * chainable updateData, which tints the label and icon gray or red depending on the error flag and
 * starts or stops an endless spin on the icon. Typing and IME actions are observed through
 * RxBinding streams on the edit text.
 */
package co.torvero.vida.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import co.torvero.vida.util.getGray300
import co.torvero.vida.util.setLayoutParams
import co.torvero.vida.util.toDp
import com.jakewharton.rxbinding2.widget.editorActions
import com.jakewharton.rxbinding2.widget.textChanges
import ooo.langoo.santatoeic.R

class InputEditText(context: Context, attrs: AttributeSet?) :
    RelativeLayout(context, attrs) {

    val tvTopHint by lazy { AppCompatTextView(context) }
    val etText by lazy { AppCompatEditText(context) }
    val ivStatus by lazy { AppCompatImageView(context) }

    /**
     * 48 dp converted to pixels by toDp, used as both width and height of the status icon.
     */
    private val dp48 by lazy { 48.toDp(context) }
    /**
     * One full turn about the icon's own centre (pivot at half its width and height), slowing
     * toward the end of each 1.5 s turn and repeating until updateData cancels it.
     */
    private val rotationAnim by lazy {
        RotateAnimation(
            0f, 360f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            interpolator = DecelerateInterpolator()
            repeatCount = Animation.INFINITE
            duration = 1500
        }
    }

    init {
        setupViews()
        // With FOCUS_BEFORE_DESCENDANTS and focusable-in-touch-mode, the layout itself is offered
        // focus before its children, so a focus request on the row can land on the container
        // instead of the edit text.
        descendantFocusability = FOCUS_BEFORE_DESCENDANTS
        isFocusableInTouchMode = true

        if (attrs != null) {
            with(
                context.theme.obtainStyledAttributes(
                    attrs,
                    R.styleable.InputEditText, 0, 0
                )
            ) {
                // Styleable index 0 is the label text and index 1 its color; an unset color falls
                // back to getGray300.
                tvTopHint.text = getString(0)
                tvTopHint.setTextColor(
                    getColor(
                        1,
                        context.getGray300()
                    )
                )
                // The TypedArray goes back to the pool here and must not be read after this.
                recycle()
            }
        }
    }

    private fun setupViews() {
        ivStatus.id = R.id.ivStatus
        // The icon keeps a fixed 48 dp square at the end edge, so the label and edit text can be
        // laid out against it.
        ivStatus.layoutParams = LayoutParams(dp48, dp48).apply {
            addRule(ALIGN_PARENT_END)
            addRule(CENTER_VERTICAL)
        }
        ivStatus.scaleType = ImageView.ScaleType.CENTER_INSIDE

        tvTopHint.id = R.id.tvTopHint
        tvTopHint.layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        ).apply {
            addRule(ALIGN_PARENT_TOP)
            addRule(ALIGN_PARENT_START)
            // START_OF stops the label short of the icon; it resolves only because ivStatus.id was
            // assigned above.
            addRule(START_OF, R.id.ivStatus)
        }
        tvTopHint.setLines(1)
        tvTopHint.gravity = Gravity.CENTER_VERTICAL

        etText.id = R.id.etText
        etText.layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        ).apply {
            topMargin = 16.toDp(etText.context)
            addRule(ALIGN_PARENT_TOP)
            addRule(ALIGN_PARENT_START)
            addRule(BELOW, R.id.tvTopHint)
            addRule(START_OF, R.id.ivStatus)
        }
        // A transparent background removes the edit text's default background drawable.
        etText.setBackgroundResource(R.color.transparent)
        etText.setLines(1)
        etText.gravity = Gravity.CENTER_VERTICAL

        addView(tvTopHint)
        addView(etText)
        addView(ivStatus)

        setLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    /**
     * Both return etText's RxBinding streams; textChanges emits the current text at once on
     * subscribe, then every later change.
     */
    fun textChanges() = etText.textChanges()
    fun editorActions() = etText.editorActions()

    /**
     * A null argument leaves that property as it is; error only changes the colors used for a
     * topHint or image passed in the same call, and rotation is read only when image is not null.
     * Returns this so calls can be chained.
     */
    fun updateData(
        @StringRes topHint: Int? = null,
        @StringRes hint: Int? = null,
        @DrawableRes image: Int? = null,
        inputType: Int? = null,
        imeOptions: Int? = null,
        error: Boolean = false,
        rotation: Boolean = false
    ): InputEditText {
        // Example: error=false gives a gray 300 label and a gray 900 icon tint; error=true gives
        // red 600 for both.
        val (topHintColor, imageColor) = if (!error) ContextCompat.getColor(context, R.color.torvero_gray_300) to ContextCompat.getColor(context, R.color.torvero_gray_900)
        else with(ContextCompat.getColor(context, R.color.torvero_red_600)) { this to this }

        topHint?.let {
            tvTopHint.setText(it)
            tvTopHint.setTextColor(topHintColor)
        }
        hint?.let { etText.setHint(it) }
        image?.let {
            ivStatus.setImageResource(it)
            // The tint is applied only when the resource produced a drawable.
            ivStatus.drawable?.apply {
                DrawableCompat.setTint(DrawableCompat.wrap(this), imageColor)
            }
            // Passing image again with rotation=true restarts the spin; rotation=false cancels any
            // running animation and detaches it so it cannot resume.
            if (rotation)
                ivStatus.startAnimation(rotationAnim)
            else {
                ivStatus.animation?.cancel()
                ivStatus.animation = null
            }
        }
        inputType?.let { etText.inputType = it }
        imeOptions?.let { etText.imeOptions = it }
        return this
    }

    /**
     * Changes only the label text; the color set earlier stays.
     */
    fun setTopHint(text: String) {
        tvTopHint.text = text
    }

    fun setHint(text: String) {
        etText.hint = text
    }
}

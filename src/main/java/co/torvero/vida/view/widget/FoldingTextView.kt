/*
 * Text view that folds text longer than maxLength to a prefix with an expand marker, and switches
 * to the full text with a collapse marker on each click. Both forms are rendered as HTML, and the
 * initial text and length can come from layout attributes.
 */
package co.torvero.vida.view.widget

import android.content.Context
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import ooo.langoo.santatoeic.R

class FoldingTextView : AppCompatTextView {
    constructor(context: Context) : super(context) {
        readAttributes(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        readAttributes(context, attrs)
    }

    private var maxLength = 100

    private var expanded = false

    private var originalText: String = ""

    fun setString(text: String) {
        // Text of up to exactly maxLength characters is shown plain and never folds. originalText
        // and expanded are left untouched, so a later long string appears in whichever state was
        // last toggled.
        when(text.length) {
            in 0..maxLength -> setText(text)
            else -> {
                this.originalText = text
                updateText()
            }
        }
    }

    fun toggle() {
        // Checks the displayed text, which is longer than maxLength whenever it is folded because
        // of the marker, so only short plain text returns here.
        if (text.length <= maxLength) return
        expanded = !expanded
        updateText()
    }

    private fun readAttributes(context: Context, attrs: AttributeSet? = null) {
        attrs?.let {
            context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.FoldingTextView,
            0,
            0
            ).apply {
                // Indexes 1 and 0 are positions in `R.styleable.FoldingTextView`. `maxLength` is
                // read first so the attribute text folds at the configured length.
                maxLength = getInt(1, maxLength)
                setString(getString(0).orEmpty())
                recycle()
            }
        }

        setOnClickListener { toggle() }
    }

    private fun updateText() {
        // The range 0..maxLength is inclusive, so with the default of 100 the folded prefix keeps
        // 101 characters.
        val text = when (expanded) {
            true -> originalText + "... <b>${context.getString(R.string.collapse)}</b>"
            else -> originalText.runCatching { substring(0..maxLength) }.getOrDefault(originalText)
                .plus("<b>... ${context.getString(R.string.expand)}</b>")
        }
        setText(text.toSpanned())
    }

    private fun String.toSpanned(): Spanned = when  {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ->
                Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
            else -> Html.fromHtml(this)
        }
}

package co.torvero.vida.paperview

import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import co.torvero.vida.model.vtree.SegmentData

/**
 * Styles the range begin until end: "bold", "italic", "underline" and "strike" from styles, and
 * fontColor as red, green and blue. Other styles are left out.
 */
fun Spannable.setStyles(data: SegmentData) {
    val spans = data.styles.orEmpty().mapNotNull {
        when (it) {
            "bold" -> StyleSpan(Typeface.BOLD)
            "italic" -> StyleSpan(Typeface.ITALIC)
            "underline" -> UnderlineSpan()
            "strike" -> StrikethroughSpan()
            else -> null
        }
    } + listOfNotNull(data.fontColor?.takeIf { it.size >= 3 }?.let { ForegroundColorSpan(Color.rgb(it[0], it[1], it[2])) })
    // A range past the end of the text (a missing chunk renders as "") is cut to the text.
    val end = data.end.coerceAtMost(length)
    spans.forEach { setSpan(it, data.begin.coerceAtMost(end), end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) }
}

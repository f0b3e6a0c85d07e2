package core.android.ext.text

import android.text.SpannableString
import android.text.Spanned
import android.text.style.UnderlineSpan

/**
 * Underlines the first occurrence of [part]; without one, the text is left plain.
 */
fun String.underline(part: String): SpannableString = SpannableString(this).apply {
    val start = indexOf(part)
    if (start >= 0 && part.isNotEmpty()) {
        setSpan(UnderlineSpan(), start, start + part.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}

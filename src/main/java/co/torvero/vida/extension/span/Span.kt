package co.torvero.vida.extension.span

import android.text.Spannable
import android.text.Spanned
import android.text.style.BackgroundColorSpan

/**
 * Gives the text from [start] until [end] the background of [span].
 */
fun Spannable.setBg(span: BackgroundColorSpan, start: Int, end: Int) {
    setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
}

package common.android.ext.textview

import android.text.Spannable
import android.text.SpannableString
import android.widget.TextView

/**
 * The text as a Spannable; a plain text is first set again as a spannable one, so spans added to
 * the result show in the view.
 */
val TextView.textAsSpannable: Spannable
    get() = text as? Spannable
        ?: SpannableString(text).let { setText(it, TextView.BufferType.SPANNABLE); text as Spannable }

fun TextView.getSelectionText(): CharSequence =
    text.subSequence(minOf(selectionStart, selectionEnd).coerceAtLeast(0), maxOf(selectionStart, selectionEnd).coerceAtLeast(0))

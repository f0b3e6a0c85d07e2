/*
 * String and CharSequence helpers for trimming length, email and URL checks, replacement with
 * lowercasing, safe slicing, integer parsing and whole-string spans. Email checks use the shared
 * regex in AppConfig.
 */
package co.torvero.vida.util

import android.text.SpannableString
import android.text.style.StrikethroughSpan
import android.text.style.UnderlineSpan
import android.webkit.URLUtil
import co.torvero.vida.app.AppConfig
import kotlin.ranges.IntRange

fun String.ellipsize(length: Int): String {
    // The range 0..length is inclusive, so length+1 characters are kept. For example,
    // "abcdef".ellipsize(3) gives "abcd...".
    return if (this.length > length) "${substring(0..length)}..." else this
}

fun String.isValidEmailWithTrim(): Boolean {
    return AppConfig.REGEX_EMAIL.matches(trim())
}

fun String.isValidEmailWithoutTrim(): Boolean {
    return AppConfig.REGEX_EMAIL.matches(this)
}

/**
 * Only strings with an http or https scheme pass.
 */
fun String?.isValidUrl(): Boolean {
    return URLUtil.isHttpUrl(this) || URLUtil.isHttpsUrl(this)
}

fun String.replaceAndLowerCase(oldValue: String, newValue: String): String {
    return when {
        // When both arguments are empty, the replace step is skipped and only the case is lowered.
        oldValue.isEmpty() && newValue.isEmpty() -> this.toLowerCase()
        else -> this.replace(oldValue, newValue).toLowerCase()
    }
}

// Falls back to the whole string when the range cannot be sliced.
fun String.safeSlice(range: IntRange): String {
    return try {
        // An index outside the string makes slice throw, which the catch turns into the original
        // string.
        slice(range)
    } catch (e: Throwable) {
        this
    }
}

fun String.strikethrough(): SpannableString {
    return toSpannable(StrikethroughSpan(), 0, length)
}

@JvmName("strikethroughOf") fun strikethrough(text: String) = text.strikethrough()

/**
 * Null, blank or non-numeric input gives 0. For example, "12a" fails toInt and returns 0.
 */
fun CharSequence?.toInteger(): Int {
    return try {
        val string = this?.toString()
        string?.toInt() ?: 0
    } catch (e: Exception) {
        0
    }
}

fun <T> String.toSpannable(
    any: T,
    start: Int,
    end: Int,
    flags: Int = 0
): SpannableString {
    // The span covers the range from start up to end, with end excluded. The callers below pass 0
    // and length, so the span covers the whole text.
    return SpannableString(this).apply {
        setSpan(any, start, end, flags)
    }
}

fun String.underline(): SpannableString {
    return toSpannable(UnderlineSpan(), 0, length)
}

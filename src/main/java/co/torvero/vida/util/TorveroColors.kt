/*
 * Turns the app's blue, gray and red color resources, in shades 100 to 900 plus white, into packed
 * ARGB ints for UI code. Every Context getter resolves one resource through
 * ContextCompat.getColor. Each Fragment getter calls its Context counterpart when the fragment has
 * a context and otherwise falls back to a hard-coded hex literal. A few shades also get a
 * JVM-renamed top-level function or a property so Java and Kotlin callers have shorter forms. None
 * of these functions keep any state.
 */
package co.torvero.vida.util

import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import ooo.langoo.santatoeic.R

/**
 * ContextCompat.getColor resolves the color for this context's configuration and theme, and throws
 * Resources.NotFoundException if the id has no color behind it.
 */
fun Context.getWhite(): Int {
    return ContextCompat.getColor(this, R.color.white)
}

/**
 * The getter is renamed on the JVM because its default name, getWhite(Context), would have the
 * same signature as the extension function above and would not compile.
 */
@get:JvmName("white") val Context.white get() = getWhite()

/**
 * Each Context getter from here down to red 900 follows the same one-resource pattern as getWhite.
 */
fun Context.getBlue100(): Int {
    return ContextCompat.getColor(this, R.color.torvero_blue_100)
}

fun Context.getBlue200(): Int {
    return ContextCompat.getColor(this, R.color.torvero_blue_200)
}

fun Context.getBlue300(): Int {
    return ContextCompat.getColor(this, R.color.torvero_blue_300)
}

fun Context.getBlue400(): Int {
    return ContextCompat.getColor(this, R.color.torvero_blue_400)
}

fun Context.getBlue500(): Int {
    return ContextCompat.getColor(this, R.color.torvero_blue_500)
}

/**
 * This plain function compiles to the same JVM signature as the Context.getBlue500 extension, so
 * it is renamed to blue500Of. Java callers can then write blue500Of(context).
 */
@JvmName("blue500Of") fun getBlue500(context: Context) = context.getBlue500()

/**
 * This is the property form, so Kotlin code can read context.blue500. Its getter is renamed for
 * the same signature clash as white.
 */
@get:JvmName("blue500") val Context.blue500 get() = getBlue500()

fun Context.getBlue600(): Int {
    return ContextCompat.getColor(this, R.color.torvero_blue_600)
}

fun Context.getBlue700(): Int {
    return ContextCompat.getColor(this, R.color.torvero_blue_700)
}

fun Context.getBlue800(): Int {
    return ContextCompat.getColor(this, R.color.torvero_blue_800)
}

fun Context.getBlue900(): Int {
    return ContextCompat.getColor(this, R.color.torvero_blue_900)
}

fun Context.getGray100(): Int {
    return ContextCompat.getColor(this, R.color.torvero_gray_100)
}

fun Context.getGray200(): Int {
    return ContextCompat.getColor(this, R.color.torvero_gray_200)
}

fun Context.getGray300(): Int {
    return ContextCompat.getColor(this, R.color.torvero_gray_300)
}

/**
 * This is renamed to gray300Of for the same clash as blue500Of. Only some shades have these
 * Java-style forms, so adding one for another shade needs its own distinct JvmName.
 */
@JvmName("gray300Of") fun getGray300(context: Context) = context.getGray300()

fun Context.getGray400(): Int {
    return ContextCompat.getColor(this, R.color.torvero_gray_400)
}

fun Context.getGray500(): Int {
    return ContextCompat.getColor(this, R.color.torvero_gray_500)
}

/**
 * This property mirrors blue500 and exposes gray 500 as context.gray500.
 */
@get:JvmName("gray500") val Context.gray500 get() = getGray500()

fun Context.getGray600(): Int {
    return ContextCompat.getColor(this, R.color.torvero_gray_600)
}

fun Context.getGray700(): Int {
    return ContextCompat.getColor(this, R.color.torvero_gray_700)
}

fun Context.getGray800(): Int {
    return ContextCompat.getColor(this, R.color.torvero_gray_800)
}

/**
 * This is renamed to gray800Of to avoid a clash with the gray 800 Context extension.
 */
@JvmName("gray800Of") fun getGray800(context: Context) = context.getGray800()

fun Context.getGray900(): Int {
    return ContextCompat.getColor(this, R.color.torvero_gray_900)
}

fun Context.getRed100(): Int {
    return ContextCompat.getColor(this, R.color.torvero_red_100)
}

fun Context.getRed200(): Int {
    return ContextCompat.getColor(this, R.color.torvero_red_200)
}

fun Context.getRed300(): Int {
    return ContextCompat.getColor(this, R.color.torvero_red_300)
}

fun Context.getRed400(): Int {
    return ContextCompat.getColor(this, R.color.torvero_red_400)
}

fun Context.getRed500(): Int {
    return ContextCompat.getColor(this, R.color.torvero_red_500)
}

/**
 * This is renamed to red500Of, following the same pattern as the other Of functions.
 */
@JvmName("red500Of") fun getRed500(context: Context) = context.getRed500()

fun Context.getRed600(): Int {
    return ContextCompat.getColor(this, R.color.torvero_red_600)
}

fun Context.getRed700(): Int {
    return ContextCompat.getColor(this, R.color.torvero_red_700)
}

fun Context.getRed800(): Int {
    return ContextCompat.getColor(this, R.color.torvero_red_800)
}

fun Context.getRed900(): Int {
    return ContextCompat.getColor(this, R.color.torvero_red_900)
}

/**
 * A Fragment's context is null while it is not attached, for example before onAttach or after
 * onDetach. In that case each function here returns its literal instead of throwing.
 * Color.parseColor reads a six-digit literal as fully opaque, and it parses the literal again on
 * every call.
 */
fun Fragment.getBlue100(): Int {
    return context?.getBlue100() ?: Color.parseColor("#D9E9FF")
}

fun Fragment.getBlue200(): Int {
    return context?.getBlue200() ?: Color.parseColor("#C7DEFF")
}

fun Fragment.getBlue300(): Int {
    return context?.getBlue300() ?: Color.parseColor("#B4D3FF")
}

fun Fragment.getBlue400(): Int {
    return context?.getBlue400() ?: Color.parseColor("#A2C8FF")
}

fun Fragment.getBlue500(): Int {
    return context?.getBlue500() ?: Color.parseColor("#7EA6E1")
}

fun Fragment.getBlue600(): Int {
    return context?.getBlue600() ?: Color.parseColor("#7599CF")
}

fun Fragment.getBlue700(): Int {
    return context?.getBlue700() ?: Color.parseColor("#5A769F")
}

fun Fragment.getBlue800(): Int {
    return context?.getBlue800() ?: Color.parseColor("#3E526E")
}

fun Fragment.getBlue900(): Int {
    return context?.getBlue900() ?: Color.parseColor("#232E3E")
}

/**
 * The gray Fragment getters work the same way as the blue ones, each with its own fallback
 * literal.
 */
fun Fragment.getGray100(): Int {
    return context?.getGray100() ?: Color.parseColor("#F1F1F1")
}

fun Fragment.getGray200(): Int {
    return context?.getGray200() ?: Color.parseColor("#D8D8D8")
}

fun Fragment.getGray300(): Int {
    return context?.getGray300() ?: Color.parseColor("#B9B9B9")
}

fun Fragment.getGray400(): Int {
    return context?.getGray400() ?: Color.parseColor("#9A9A9A")
}

fun Fragment.getGray500(): Int {
    return context?.getGray500() ?: Color.parseColor("#7C7C7C")
}

fun Fragment.getGray600(): Int {
    return context?.getGray600() ?: Color.parseColor("#5D5D5D")
}

fun Fragment.getGray700(): Int {
    return context?.getGray700() ?: Color.parseColor("#3E3E3E")
}

fun Fragment.getGray800(): Int {
    return context?.getGray800() ?: Color.parseColor("#242424")
}

fun Fragment.getGray900(): Int {
    return context?.getGray900() ?: Color.parseColor("#151515")
}

/**
 * The red Fragment getters follow the same pattern, through shade 900.
 */
fun Fragment.getRed100(): Int {
    return context?.getRed100() ?: Color.parseColor("#FCDFE6")
}

fun Fragment.getRed200(): Int {
    return context?.getRed200() ?: Color.parseColor("#FCCBD7")
}

fun Fragment.getRed300(): Int {
    return context?.getRed300() ?: Color.parseColor("#FDB7C7")
}

fun Fragment.getRed400(): Int {
    return context?.getRed400() ?: Color.parseColor("#FDA2B8")
}

fun Fragment.getRed500(): Int {
    return context?.getRed500() ?: Color.parseColor("#E67892")
}

fun Fragment.getRed600(): Int {
    return context?.getRed600() ?: Color.parseColor("#CA6F85")
}

fun Fragment.getRed700(): Int {
    return context?.getRed700() ?: Color.parseColor("#975161")
}

fun Fragment.getRed800(): Int {
    return context?.getRed800() ?: Color.parseColor("#63323E")
}

/**
 * Only the attached path reads the resource, so a change to a color resource does not change its
 * fallback literal here.
 */
fun Fragment.getRed900(): Int {
    return context?.getRed900() ?: Color.parseColor("#30131A")
}

/*
 * Time, date, density and money formatting helpers; the unit getters split a millisecond count
 * into the fields of a CountDownUnit.
 */
package co.torvero.vida.util

import android.content.Context
import android.util.TypedValue
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import ooo.langoo.santatoeic.R

/**
 * Each getter returns a negative time unchanged; for 3723456 ms the four getters give 1 h, 2 min,
 * 3 s and 45 hundredths.
 */
fun getHoursUnits(time: Long) = if (time < 0) time else time / (60 * 60 * 1000)

fun getMilliSecondsUnits(time: Long) =
    if (time < 0) time else (time % 1000) / 10

fun getMinutesUnits(time: Long) =
    if (time < 0) time else time / (60 * 1000) % 60

fun getSecondsUnits(time: Long) =
    if (time < 0) time else time / 1000 % 60

/**
 * The receiver is epoch seconds and is multiplied by 1000 for Date; Locale.US keeps month and day
 * names fixed.
 */
fun Long.toDateFormat(pattern: String): String = SimpleDateFormat(pattern, Locale.US).format(Date(this * 1000))

@JvmName("toDateFormatOf") fun toDateFormat(seconds: Long, format: String) = seconds.toDateFormat(format)

fun Number.toDp(context: Context): Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), context.resources.displayMetrics).toInt()

fun Int.toMoney(context: Context): String = String.format(context.getString(R.string.money), this)

fun toTimeUnits(time: Long) = CountDownUnit(
    getHoursUnits(time),
    getMinutesUnits(time),
    getSecondsUnits(time),
    getMilliSecondsUnits(time))

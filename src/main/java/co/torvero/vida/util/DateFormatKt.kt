/*
 * Formats a Date through a new SimpleDateFormat fixed to the US locale.
 */
package co.torvero.vida.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun Date.format(pattern: String): String =
        SimpleDateFormat(pattern, Locale.US).format(this)

/*
 * Immutable span of hours, minutes, seconds and milliseconds, each defaulting to zero.
 */
package co.torvero.vida.util

data class CountDownUnit(
        val hours: Long = 0, val minutes: Long = 0, val seconds: Long = 0, val milliseconds: Long = 0
)

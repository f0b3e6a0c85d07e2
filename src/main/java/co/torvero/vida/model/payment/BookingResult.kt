/*
 * Carries a single booked flag, which is false unless a value is supplied.
 */
package co.torvero.vida.model.payment

data class BookingResult(
        val booked: Boolean = false)

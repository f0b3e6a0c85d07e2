/*
 * Wraps the single payment item id used for a booking.
 */
package co.torvero.vida.model.booking

data class BookingParams(
    val paymentItemId: Int
)

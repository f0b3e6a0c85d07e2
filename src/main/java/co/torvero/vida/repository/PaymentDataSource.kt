/*
 * Declares the two calls to the payment server, each answered as an Observable of a
 * ParsedResponse: an in-app purchase check that yields a payment level, and a booking made by id.
 */
package co.torvero.vida.repository

import co.torvero.vida.model.etc.ParsedResponse
import co.torvero.vida.model.iab.InAppPurchaseParams
import co.torvero.vida.model.payment.BookingResult
import co.torvero.vida.model.payment.PaymentLevelResult
import io.reactivex.Observable

/**
 * Purchases checked and bookings made on the payment server.
 */
interface PaymentDataSource {
  fun checkInApp(params: InAppPurchaseParams): Observable<ParsedResponse<PaymentLevelResult>>
  fun paymentBooking(bookingId: Int): Observable<ParsedResponse<BookingResult>>
}

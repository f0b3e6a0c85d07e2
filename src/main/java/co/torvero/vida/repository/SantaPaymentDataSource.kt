/*
 * Implements the payment calls by first reading the stored access token from SantaRepository, then
 * sending it as a Bearer header on a Dragoon request and passing the reply through parseResponse
 * with the shared Retrofit instance. Both methods use the same chain, so the token lookup always
 * comes before the network call.
 */
package co.torvero.vida.repository

import co.torvero.vida.api.Dragoon
import co.torvero.vida.model.booking.BookingParams
import co.torvero.vida.model.etc.ParsedResponse
import co.torvero.vida.model.iab.InAppPurchaseParams
import co.torvero.vida.model.payment.BookingResult
import co.torvero.vida.model.payment.PaymentLevelResult
import co.torvero.vida.util.parseResponse
import io.reactivex.Observable
import retrofit2.Retrofit

class SantaPaymentDataSource(
  private val santaRepo: SantaRepository,
  private val dragoon: Dragoon,
  private val retrofit: Retrofit
) : PaymentDataSource {
  override fun checkInApp(params: InAppPurchaseParams): Observable<ParsedResponse<PaymentLevelResult>> =
    santaRepo.loadAccessToken()
      .toObservable()
      .switchMap { dragoon.checkInApp("Bearer $it", params) }
      .parseResponse(retrofit)

  /**
   * The bare booking id is wrapped in BookingParams before it is sent.
   */
  override fun paymentBooking(bookingId: Int): Observable<ParsedResponse<BookingResult>> =
    santaRepo.loadAccessToken()
      .toObservable()
      .switchMap { dragoon.paymentBooking("Bearer $it", BookingParams(bookingId)) }
      .parseResponse(retrofit)
}

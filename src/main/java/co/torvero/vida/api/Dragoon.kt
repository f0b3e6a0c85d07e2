package co.torvero.vida.api

import co.torvero.vida.model.booking.BookingParams
import co.torvero.vida.model.iab.InAppPurchaseParams
import co.torvero.vida.model.payment.BookingResult
import co.torvero.vida.model.payment.PaymentLevelResult
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * Payment server for in-app purchases and bookings. Authorization is sent exactly as passed, so
 * the caller adds the "Bearer " prefix.
 */
interface Dragoon {
    @POST("payments/check_in_app")
    fun checkInApp(
        @Header("Authorization") authorization: String,
        @Body params: InAppPurchaseParams
    ): Observable<Response<PaymentLevelResult>>

    @POST("payments/bookings")
    fun paymentBooking(
        @Header("Authorization") authorization: String,
        @Body params: BookingParams
    ): Observable<Response<BookingResult>>
}

/*
 * Wraps a list of PaymentHistory records as one response body.
 */
package co.torvero.santa.payment.response

data class PaymentHistoriesResponse(
    val paymentHistories: List<PaymentHistory>
)

/*
 * Wraps a list of payment item statuses as one response body.
 */
package co.torvero.santa.payment.response

data class PaymentItemStatusResponse(
    val paymentItemStatus: List<PaymentItemStatus>
)

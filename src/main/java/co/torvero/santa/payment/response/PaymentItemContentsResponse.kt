/*
 * Wraps a non-null, possibly empty list of PaymentItemContent values.
 */
package co.torvero.santa.payment.response

data class PaymentItemContentsResponse(
    val paymentItemContents: List<PaymentItemContent>
)

/*
 * Wraps exactly one non-null PaymentItemContent under the paymentItemContent property.
 */
package co.torvero.santa.payment.response

data class PaymentItemContentResponse(
    val paymentItemContent: PaymentItemContent
)

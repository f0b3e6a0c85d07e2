/*
 * Generic wrapper that places any payload under a single payment field.
 */
package co.torvero.santa.payment.response

data class PaymentResponse<T>(
    val payment: T
)

/*
 * Wraps one Payload, the outer shape that PaymentJsBridge parses from posted JSON.
 */
package co.torvero.vida.payment

data class Message(
    val payload: Payload
)

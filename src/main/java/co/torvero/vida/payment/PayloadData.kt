/*
 * Holds the path that PaymentJsBridge matches against index, pricing or error.
 */
package co.torvero.vida.payment

data class PayloadData(
    val path: String
)

/*
 * Carries an action string and PayloadData; PaymentJsBridge dispatches only on data.path.
 */
package co.torvero.vida.payment

data class Payload(
    val action: String,
    val data: PayloadData
)

/*
 * Wraps a single required PaymentLevel under the data field.
 */
package co.torvero.vida.model.payment

data class PaymentLevelResult(
  val data: PaymentLevel
)

/*
 * Response holding a nested Data object with one message string.
 */
package co.torvero.vida.model.payment

data class PurchaseForDevResult(
  val data: Data
) {
  data class Data(
    val message: String
  )
}

/*
 * Immutable holder with no behavior. It is not a data class, so instances compare by identity.
 */
package co.torvero.vida.model.payment

class PurchaseReviewItem(
        val flatform: String,
        val star: Int,
        val desc: String
)

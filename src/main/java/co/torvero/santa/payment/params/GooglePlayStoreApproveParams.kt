/*
 * Request body for the Play Store approve call, holding the purchase identifiers.
 */
package co.torvero.santa.payment.params

data class GooglePlayStoreApproveParams(
    val orderId: String,
    val packageName: String,
    val productId: String,
    val purchaseToken: String
)

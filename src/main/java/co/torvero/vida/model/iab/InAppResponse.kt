/*
 * Holds one purchase response; InAppPurchaseParams.create copies its package, product and token.
 */
package co.torvero.vida.model.iab

data class InAppResponse(
    val developerPayload: String,
    val orderId: String,
    val packageName: String,
    val productId: String,
    val purchaseState: Int,
    val purchaseTime: Long,
    val purchaseToken: String
)

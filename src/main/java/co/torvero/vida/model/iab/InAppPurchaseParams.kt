/*
 * Carries a purchase's package, product, payment token and country, and create builds it from an
 * InAppResponse.
 */
package co.torvero.vida.model.iab

data class InAppPurchaseParams(
    val packageName: String,
    val productId: String,
    val paymentToken: String,
    val country: String = "jp"
) {
    companion object {
        /**
         * Maps purchaseToken to paymentToken and passes jp as the country.
         */
        fun create(response: InAppResponse) = InAppPurchaseParams(
            response.packageName,
            response.productId,
            response.purchaseToken,
            "jp"
        )
    }
}

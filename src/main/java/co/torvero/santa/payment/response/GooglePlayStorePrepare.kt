/*
 * Carries the user, item, Play Store product, currency and paid amount of a payment being
 * prepared.
 */
package co.torvero.santa.payment.response

data class GooglePlayStorePrepare(
    val userId: String,
    val paymentItemId: Long,
    val payMethod: String,
    val googlePlayStoreProductId: String,
    val currency: String,
    val paidAmount: Float
)

/*
 * Holds an approved Google Play Store payment: user, product, currency, Float amounts before and
 * after discount, and status.
 */
package co.torvero.santa.payment.response

data class GooglePlayStoreApprove(
    val userId: String,
    val payMethod: String,
    val googlePlayStoreProductId: String,
    val currency: String,
    val originAmount: Float,
    val discountedAmount: Float,
    val paidAmount: Float,
    val paymentItemId: Long,
    val status: String
)

/*
 * Request body for the Play Store prepare call, naming one payment item.
 */
package co.torvero.santa.payment.params

data class GooglePlayStorePrepareParams(
    val paymentItemId: Long
)

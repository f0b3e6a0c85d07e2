/*
 * Request body carrying a payment_item_id, which defaults to 5 when omitted.
 */
package co.torvero.vida.model.payment

import com.google.gson.annotations.SerializedName

data class PurchaseForDevParams(
  @SerializedName("payment_item_id")
  val paymentItemId: Int = 5
)

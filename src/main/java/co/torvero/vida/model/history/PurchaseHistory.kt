/*
 * Holds one purchase record read by Gson from snake_case JSON keys, and derives from its raw
 * fields whether a coupon code is present and which Payment type and billing mode apply.
 */
package co.torvero.vida.model.history

import co.torvero.vida.model.payment.Payment
import co.torvero.vida.model.trigger.v2.CustomData

import com.google.gson.annotations.SerializedName

data class PurchaseHistory(
  @SerializedName("paid_price") val paidPrice: Int,
  @SerializedName("order_id") val orderId: String,
  val type: String = "",
  @SerializedName("item_name") val itemName: String = "",
  val status: String = "",
  @SerializedName("paid_at") val paidAt: Long = 0L,
  @SerializedName("start_date") val startDate: Long = 0L,
  @SerializedName("end_date") val endDate: Long = 0L,
  val coupon: Coupon? = null,
  val button: CustomData.Button? = null,
  @SerializedName("valid_question_count") val validQuestionCount: Int = -1,
  @SerializedName("solved_question_count") val solvedQuestionCount: Int = -1,
  @SerializedName("item_type") val _itemType: String = ""
) {

  /**
   * True only when a coupon exists and its code is neither null nor empty.
   */
  val haveCollaboCoupon: Boolean
    get() = !coupon?.code.isNullOrEmpty()

  /**
   * Recomputed on each read by passing the raw item_type string to Payment.enumType.
   */
  val itemType: Payment.Type
    get() = Payment.enumType(_itemType)

  /**
   * Both checks hand the converted itemType to Payment.
   */
  fun isPaygo(): Boolean {
    return Payment.isPaygo(itemType)
  }

  fun isSubscribe(): Boolean {
    return Payment.isSubscribe(itemType)
  }
}

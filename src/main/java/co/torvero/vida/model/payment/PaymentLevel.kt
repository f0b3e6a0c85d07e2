/*
 * Models a payment level parsed by Gson, with snake_case JSON keys mapped onto fields that default
 * to empty or zero. Computed properties map the raw type string to Payment.Type, then ask Payment
 * whether it is paid, paygo or subscription. Others give the milliseconds left before expiration
 * and an MD5 of type and name.
 */
package co.torvero.vida.model.payment

import co.torvero.vida.analytics.getCurrentTimeMillis
import co.torvero.vida.analytics.md5
import com.google.gson.annotations.SerializedName

data class PaymentLevel(
  @SerializedName("coupon_type")
  val couponType: String = "",
  val name: String = "",
  val type: String = "",
  @SerializedName("expiration_date")
  val expirationDate: Long = 0L,
  @SerializedName("available_question_size")
  val availableQuestionSize: Int = 0,
  @SerializedName("solved_question_size")
  val solvedQuestionSize: Int = 0,
  @SerializedName("is_freepass")
  val isFreePass: Boolean = false

) {
  val enumType: Payment.Type
    get() = Payment.enumType(type)
  // expirationDate is in seconds
  val limitToExpiration: Long
    get() = (expirationDate * 1000) - getCurrentTimeMillis()
  val userPaymentInfo: String
    get() = "${type}:${name}".toLowerCase().md5()

  val isPaid: Boolean
    get() = Payment.isPaid(enumType)
  @JvmName("isPaidFn") fun isPaid() = isPaid

  val isPaidPaygo: Boolean
    get() = Payment.isPaygo(enumType)

  val isPaidSubscription: Boolean
    get() = Payment.isSubscription(enumType)

  enum class CouponType {
    // Each toString drops underscores and lowercases, e.g. LG_COUPON gives lgcoupon.
    FRIEND_INVITE_COUPON {
      override fun toString(): String =
        name.replace("_", "")
          .toLowerCase()
    },
    LG_COUPON {
      override fun toString(): String =
        name.replace("_", "")
          .toLowerCase()
    },
    REFERRAL_COUPON {
      override fun toString(): String =
        name.replace("_", "")
          .toLowerCase()
    };
  }

  val isUsedLgCoupon: Boolean
    get() = couponType.toLowerCase() == CouponType.LG_COUPON.toString()
}

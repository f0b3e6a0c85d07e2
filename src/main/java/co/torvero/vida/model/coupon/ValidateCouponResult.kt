/*
 * Holds a coupon status reply; SerializedName maps the snake_case keys expire_time,
 * expire_time_epoch and valid_sec onto the camelCase expiry and validity fields.
 */
package co.torvero.vida.model.coupon

import com.google.gson.annotations.SerializedName

data class ValidateCouponResult(
    val code: String,
    @SerializedName("expire_time")
    val expireTime: String,
    @SerializedName("expire_time_epoch")
    val expireTimeEpoch: Long,
    @SerializedName("valid_sec")
    val validSec: Long,
    val status: String,
    val meta:CouponMeta
)

/*
 * Holds the reply to a phone certification request; Gson maps the snake_case keys expired_time and
 * retry_count onto camelCase fields.
 */
package co.torvero.vida.model.coin

import com.google.gson.annotations.SerializedName

data class CertificationPhoneNumberResult(
    @SerializedName("expired_time") val expiredTime: Int,
    val message: String,
    @SerializedName("retry_count") val retryCount: Int,
    val success: Boolean
)

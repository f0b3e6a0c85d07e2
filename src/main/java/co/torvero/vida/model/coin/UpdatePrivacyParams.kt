/*
 * Pairs a phone number with a marketing-consent flag, which Gson writes under the snake_case keys
 * phone_number and agree_marketing.
 */
package co.torvero.vida.model.coin

import com.google.gson.annotations.SerializedName

data class UpdatePrivacyParams(
    @SerializedName("phone_number") val phoneNumber: String,
    @SerializedName("agree_marketing") val agreeMarketing: Boolean
)

package co.torvero.vida.model.fcm

import com.google.gson.annotations.SerializedName

/**
 * Both fields are non-null Strings under snake_case SerializedName keys.
 */
data class FcmParams(
    @SerializedName("instance_token") val instanceToken: String,
    @SerializedName("instance_id") val instanceId: String
)

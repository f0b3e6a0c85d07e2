package co.torvero.vida.model.auth

import com.google.gson.annotations.SerializedName

/**
 * Request V2 API
 */
class TokenV2Params(
    @SerializedName("account_type")
    val accountType: String,
    val email: String,
    val password: String
)

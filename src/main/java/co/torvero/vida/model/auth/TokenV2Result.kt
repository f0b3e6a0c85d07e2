/*
 * V2 token response whose fields all have defaults, so TokenV2Result() is a blank instance; a
 * shared one is exposed through the companion.
 */
package co.torvero.vida.model.auth

import com.google.gson.annotations.SerializedName

data class TokenV2Result(
    @Transient
    val code: Int = 200,
    val token: String = "",
    @SerializedName("token_type")
    val tokenType: String = "",
    @SerializedName("expires_in")
    val expiresIn: Long = 0,
    @SerializedName("access_token")
    val accessToken: String = "",
    @SerializedName("refresh_token")
    val refreshToken: String = ""
) : AuthV2Error() {

    companion object {
        /**
         * Built once and returned by default on every access.
         */
        private val default_ = TokenV2Result()
        val default get() = default_
    }

}

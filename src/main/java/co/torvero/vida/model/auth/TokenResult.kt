/*
 * Token response with a token and a sign_up flag, plus the inherited message and error code.
 */
package co.torvero.vida.model.auth

import com.google.gson.annotations.SerializedName

class TokenResult(
    val token: String?,
    @SerializedName("sign_up")
    val signUp: Boolean,
    message: String? = null,
    errorCode: String? = null) : AuthError(message, errorCode)

/*
 * Auth request body; Gson maps password1 to password and password2 to password_confirmation, while
 * code and nickname default to null.
 */
package co.torvero.vida.model.auth

import com.google.gson.annotations.SerializedName

data class UserParams(
    val email: String?,
    @SerializedName("password") val password1: String?,
    @SerializedName("password_confirmation") val password2: String?,
    val code: String? = null,
    val nickname: String? = null
)

/*
 * Request body linking an email login, sending the confirmation under password_confirmation.
 */
package co.torvero.vida.model.auth

import com.google.gson.annotations.SerializedName

data class EmailConnectParams(
    val email: String,
    val password: String,
    @SerializedName("password_confirmation")
    val passwordConfirmation: String)

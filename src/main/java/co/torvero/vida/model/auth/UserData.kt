/*
 * Carries a user's account fields; Gson reads emailConfirmation from the email_confirmation JSON
 * key.
 */
package co.torvero.vida.model.auth

import com.google.gson.annotations.SerializedName

class UserData(
	val admin: Boolean,
    val pk: String,
	val nickname: String,
	val email: String,
	@SerializedName("email_confirmation") val emailConfirmation: Boolean
)

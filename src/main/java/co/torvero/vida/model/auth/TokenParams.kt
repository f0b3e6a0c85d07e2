/*
 * Token request body whose account_type defaults to "email"; email, password, social_token and
 * minutes are optional and default to null.
 */
package co.torvero.vida.model.auth

import com.google.gson.annotations.SerializedName

class TokenParams(
    @SerializedName("account_type")
    val accountType: String = "email",
    val email: String? = null,
    val password: String? = null,
    @SerializedName("social_token")
    val socialToken: String? = null,
    val minutes: String? = null)

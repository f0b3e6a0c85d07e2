/*
 * Request body linking a social account, sent under the social_token key.
 */
package co.torvero.vida.model.auth

import com.google.gson.annotations.SerializedName

data class SnsConnectParams(
    @SerializedName("social_token")
    val socialToken: String)

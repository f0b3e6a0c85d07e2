/*
 * Gson maps error_code and error_message keys; each field is nullable with an empty-string
 * default.
 */
package co.torvero.vida.model.etc

import com.google.gson.annotations.SerializedName

data class Error(
    @SerializedName("error_code")
    val errorCode: String? = "",
    @SerializedName("error_message")
    val errorMessage: String? = "",
    val messages: String? = ""
)

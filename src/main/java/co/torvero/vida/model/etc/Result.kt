/*
 * Open Gson-mapped base holding an error code and message, both empty by default.
 */
package co.torvero.vida.model.etc

import com.google.gson.annotations.SerializedName

open class Result(
    @SerializedName("error_code") val errorCode: String = "",
    @SerializedName("error_message") val errorMessage: String = ""
)

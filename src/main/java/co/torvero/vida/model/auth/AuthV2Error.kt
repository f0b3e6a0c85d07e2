/*
 * Base for V2 token responses, reading an optional message from the error_msg key.
 */
package co.torvero.vida.model.auth

import com.google.gson.annotations.SerializedName

open class AuthV2Error(@SerializedName("error_msg")
                                       val errorMessage: String? = null)

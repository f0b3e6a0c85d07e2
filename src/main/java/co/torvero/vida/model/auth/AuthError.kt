/*
 * Base for auth responses: an optional message and error_code, both null by default so subclasses
 * may omit them.
 */
package co.torvero.vida.model.auth

import com.google.gson.annotations.SerializedName

open class AuthError(val message: String? = null,
                                        @SerializedName("error_code")
                                        val errorCode: String? = null)

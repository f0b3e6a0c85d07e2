/*
 * Auth response carrying a result string alongside the inherited message and error code.
 */
package co.torvero.vida.model.auth

class AuthResult(val result: String?,
                         message: String? = null,
                         errorCode: String? = null)
    : AuthError(message, errorCode)

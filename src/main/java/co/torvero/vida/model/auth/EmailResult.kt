/*
 * Email response with a result string; its inherited message and error code start null.
 */
package co.torvero.vida.model.auth

class EmailResult(val result: String?) : AuthError()

/*
 * Pairs a UserData with a result string and extends AuthError.
 */
package co.torvero.vida.model.auth

class UserResult(
	val data: UserData,
	val result: String
) : AuthError()

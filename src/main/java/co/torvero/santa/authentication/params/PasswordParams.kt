/*
 * Holds one password string; the generated data class toString prints it.
 */
package co.torvero.santa.authentication.params

data class PasswordParams(
    val password: String
)

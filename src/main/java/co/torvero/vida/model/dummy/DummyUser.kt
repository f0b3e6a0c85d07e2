/*
 * Wraps a token string as this user's only field.
 */
package co.torvero.vida.model.dummy

data class DummyUser(
    val token: String
)

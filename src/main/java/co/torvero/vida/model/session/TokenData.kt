/*
 * Holds an optional token value, null when none is given.
 */
package co.torvero.vida.model.session

data class TokenData(val token: String? = null)

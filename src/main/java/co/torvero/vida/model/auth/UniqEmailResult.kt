/*
 * Holds two flags reported for an email address: unique and validate.
 */
package co.torvero.vida.model.auth

data class UniqEmailResult(
    val unique: Boolean,
    val validate: Boolean
)

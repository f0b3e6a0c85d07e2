/*
 * Holds a stop flag with a title and description; every field has a default, so a no-argument
 * constructor exists.
 */
package co.torvero.vida.model.firebase

data class Env(
    val stop: Boolean = false,
    val title: String = "",
    val description: String = ""
)

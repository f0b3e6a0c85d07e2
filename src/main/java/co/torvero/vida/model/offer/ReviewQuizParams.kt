/*
 * Bundles optional review quiz parameters; any field left unset stays null.
 */
package co.torvero.vida.model.offer

data class ReviewQuizParams(
    val part: String? = null,
    val passed: Boolean? = null,
    val bookmarked: Boolean? = null,
    val order: String? = null
)

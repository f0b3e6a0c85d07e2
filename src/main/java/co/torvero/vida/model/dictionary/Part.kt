/*
 * Groups meanings under an optional part label; both fields default to null or empty.
 */
package co.torvero.vida.model.dictionary

data class Part(
    val part: String? = null,
    val meanings: List<Meaning> = emptyList()
)

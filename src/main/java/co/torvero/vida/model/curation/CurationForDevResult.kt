/*
 * Wraps a single message string inside a nested data object.
 */
package co.torvero.vida.model.curation

data class CurationForDevResult(
    val data: Data
) {
    data class Data(
        val message: String
    )
}

/*
 * Holds a short dictionary definition and formats it for display.
 */
package co.torvero.vida.model.dictionary

data class BriefDefinition (
        val lemma: String = "",
        val mean: String = "",
        val part: String = ""
) {
    /**
     * Joins part and mean with a space, e.g. part "n" and mean "dog" give "n dog".
     */
    fun getMeaning() = "$part $mean"
}

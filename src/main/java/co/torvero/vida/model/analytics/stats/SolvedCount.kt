/*
 * Holds up to seven nullable per-part counts and flattens them into a fixed seven-element float
 * array.
 */
package co.torvero.vida.model.analytics.stats

class SolvedCount(
    val part1: Int?,
    val part2: Int?,
    val part3: Int?,
    val part4: Int?,
    val part5: Int?,
    val part6: Int?,
    val part7: Int?
) {
    /**
     * Missing parts become 0f, so the array always has seven entries in part order; for example
     * part2 = null and all others 3 gives [3, 0, 3, 3, 3, 3, 3].
     */
    fun toFloatArray(): FloatArray {
        return floatArrayOf(
            part1?.toFloat() ?: 0f,
            part2?.toFloat() ?: 0f,
            part3?.toFloat() ?: 0f,
            part4?.toFloat() ?: 0f,
            part5?.toFloat() ?: 0f,
            part6?.toFloat() ?: 0f,
            part7?.toFloat() ?: 0f
        )
    }
}

/*
 * Tracks current out of total items with a notice, and derives a whole percentage capped at 100.
 */
package co.torvero.vida.model.integration

data class ClassworkProgress(
    val current: Int = 0,
    val total: Int = 0,
    val notice: String = ""
) {
    val percentage: Int
        get() = try {
            // Float division never throws: 3 of 4 gives 75, 0 of 0 gives NaN and so 0, and 5 of 0
            // gives Infinity and so 100.
            val progress = (current.toFloat() / total.toFloat()) * 100f
            if (progress > 100) 100 else progress.toInt()
        } catch (e: Exception) {
            0
        }
}

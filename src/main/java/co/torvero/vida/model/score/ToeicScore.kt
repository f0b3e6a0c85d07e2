/*
 * Holds lcScore and rcScore, each defaulting to zero, and exposes their sum.
 */
package co.torvero.vida.model.score

import com.google.gson.annotations.SerializedName

data class ToeicScore(
    @SerializedName("lc_score") val lcScore: Int = 0,
    @SerializedName("rc_score") val rcScore: Int = 0
) {
    fun getTotal() = lcScore + rcScore
    /**
     * The JvmName keeps this getter from clashing with getTotal on the JVM.
     */
    @get:JvmName("total") val total get() = getTotal()
}

/*
 * Pairs a date string with its per-part solved counts, read from the solved_count key.
 */
package co.torvero.vida.model.analytics.stats

import com.google.gson.annotations.SerializedName

data class SolvingQuestionStat(
    val date: String,
    @SerializedName("solved_count") val solvedCount: SolvedCount
)

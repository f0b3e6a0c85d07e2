/*
 * Gson-mapped pair of current and best day counts, both defaulting to zero.
 */
package co.torvero.vida.model.status

import com.google.gson.annotations.SerializedName

data class DailyLearningStatus(
    @SerializedName("current_days") val currentDays: Int = 0,
    @SerializedName("best_days") val bestDays: Int = 0
)

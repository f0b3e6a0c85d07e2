/*
 * Gson model of one index's average solving time, in milliseconds.
 */
package co.torvero.vida.model.analytics.avgtime

import com.google.gson.annotations.SerializedName

data class AvgSolvingTime(
    val index: Int,
    @SerializedName("average_time_in_ms")
    val avgTime: Long
)

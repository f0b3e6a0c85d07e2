package co.torvero.vida.model.analytics.avgtime

import com.google.gson.annotations.SerializedName

data class AvgSolvingTimesResult(
    val data: List<AvgSolvingTime>?,
    @SerializedName("meta")
    val _meta: Meta?
) {
    /**
     * Falls back to Meta() when the response has no meta, so callers never get null.
     */
    val meta: Meta
        get() = _meta ?: Meta()
}

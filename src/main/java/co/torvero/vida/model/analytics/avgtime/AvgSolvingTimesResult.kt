package co.torvero.vida.model.analytics.avgtime

import co.torvero.vida.model.etc.Error
import com.google.gson.annotations.SerializedName

data class AvgSolvingTimesResult(
    val data: List<AvgSolvingTime>?,
    @SerializedName("meta")
    val _meta: Meta?
) {
    /**
     * Falls back to a Meta whose error marks it as missing when the response has no meta, so
     * callers never get null.
     */
    val meta: Meta
        get() = _meta ?: Meta(error = Error(errorMessage = "Meta가 비어있음"))
}

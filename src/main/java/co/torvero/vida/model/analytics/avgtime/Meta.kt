package co.torvero.vida.model.analytics.avgtime

import co.torvero.vida.model.etc.Error
import co.torvero.vida.model.etc.Pagination
import com.google.gson.annotations.SerializedName

/**
 * The defaults fill the Meta() fallback. Its non-null error marks the meta as missing.
 */
data class Meta(
    @SerializedName("unit_size")
    val unitSize: Int = 30,
    @SerializedName("recommended_solving_time")
    val recomSolvingTime: Long = 0L,
    @SerializedName("max_solving_time")
    val maxSolvingTime: Long = 0L,
    val pagination: Pagination = Pagination(),
    val error: Error? = Error(errorMessage = "Meta가 비어있음")
)

package co.torvero.vida.model.analytics.avgtime

import co.torvero.vida.model.etc.Error
import co.torvero.vida.model.etc.Pagination
import com.google.gson.annotations.SerializedName

/**
 * Gson keeps these defaults for keys a response leaves out, so a meta without an error has none.
 */
data class Meta(
    @SerializedName("unit_size")
    val unitSize: Int = 30,
    @SerializedName("recommended_solving_time")
    val recomSolvingTime: Long = 0L,
    @SerializedName("max_solving_time")
    val maxSolvingTime: Long = 0L,
    val pagination: Pagination = Pagination(),
    val error: Error? = null
)

/*
 * Holds a list of statistics with meta, using a default Meta() when the response has none.
 */
package co.torvero.vida.model.stat

import co.torvero.vida.model.etc.Meta

import com.google.gson.annotations.SerializedName

data class StatisticsResult(
    val data: List<Statistic>,

    @SerializedName("meta")
    private val _meta: Meta?
) {

    val meta
        get() = _meta ?: Meta()
}

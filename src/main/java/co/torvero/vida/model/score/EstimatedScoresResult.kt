/*
 * Holds nullable score entries; meta builds a fresh default score Meta whenever the field is
 * absent.
 */
package co.torvero.vida.model.score

import com.google.gson.annotations.SerializedName

data class EstimatedScoresResult(
    val data: List<ToeicScore>?,
    @SerializedName("meta") val _meta: Meta?
) {
    val meta: Meta
        get() = _meta ?: Meta()
}

/*
 * Score response metadata where every field has a default, so Meta() alone is constructible.
 */
package co.torvero.vida.model.score

import co.torvero.vida.model.etc.Error
import co.torvero.vida.model.etc.Pagination

import com.google.gson.annotations.SerializedName

data class Meta(
    val count: Int = 0,
    @SerializedName("target_score") val targetScore: Int = 0,
    val comment: String = "",
    val pagination: Pagination = Pagination(),
    val error: Error? = Error(errorMessage = "Meta가 비어있음")
)

/*
 * Parsed grade list plus this package's Meta; meta never returns null because it falls back to a
 * default Meta.
 */
package co.torvero.vida.model.grade

import com.google.gson.annotations.SerializedName

data class GradesByTimeResult(
        val data: List<Grade>?,
        @SerializedName("meta") private val _meta: Meta?
) {
    val meta: Meta
        get() = _meta ?: Meta()
}

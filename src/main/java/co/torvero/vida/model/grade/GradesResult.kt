/*
 * Holds parsed grades and the etc package's Meta, returning a default-constructed Meta when the
 * response omits meta.
 */
package co.torvero.vida.model.grade

import co.torvero.vida.model.etc.Meta
import com.google.gson.annotations.SerializedName

data class GradesResult(
        val data: List<Grade>?,
        @SerializedName("meta") private val _meta: Meta?
) {
    val meta: Meta
        get() = _meta ?: Meta()
}

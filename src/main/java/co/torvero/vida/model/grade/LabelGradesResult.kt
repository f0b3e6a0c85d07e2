/*
 * Label grade list with a nullable _meta; callers read meta, which substitutes a default etc Meta
 * when it is null.
 */
package co.torvero.vida.model.grade

import co.torvero.vida.model.etc.Meta
import com.google.gson.annotations.SerializedName

data class LabelGradesResult(
        val data: List<LabelGrade>?,
        @SerializedName("meta") val _meta: Meta?
) {
    val meta: Meta
        get() = _meta ?: Meta()
}

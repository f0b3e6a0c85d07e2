/*
 * Lists exam schedules; getMeta substitutes a default Meta when the response omits meta.
 */
package co.torvero.vida.model.schedule

import co.torvero.vida.model.etc.Meta

import com.google.gson.annotations.SerializedName

data class ExamSchedulesResult(
    val data: List<ExamSchedule>,
    @SerializedName("meta") private val _meta: Meta?
) {
    fun getMeta(): Meta {
        return _meta ?: Meta()
    }
}

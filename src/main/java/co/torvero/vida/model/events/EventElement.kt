/*
 * Carries the details of one event as Gson reads them from snake_case JSON keys; every field
 * except eventNumber is nullable, so callers must allow for any of them being absent.
 */
package co.torvero.vida.model.events

import co.torvero.vida.model.grade.Grade

import com.google.gson.annotations.SerializedName

data class EventElement (
    val title: String?,
    val subtitle: String?,

    @SerializedName("event_number") val eventNumber: Long,

    @SerializedName("task_id") val taskId: Int?,
    @SerializedName("task_container_id") val taskContainerId: Int?,

    @SerializedName("total_number") val totalNumber: Int?,
    @SerializedName("correct_count") val correctCount: Int?,
    @SerializedName("elapsed_time_in_ms") val elapsedTime: Long?,
    val correct: Boolean?,

    val preview: String?,

    val type: String?,
    @SerializedName("number_of_sprint") val numOfSprint: Int?,
    @SerializedName("lecture_title") val lectureTitle: String?,

    val grade: Grade?,
    val change: Int?
)

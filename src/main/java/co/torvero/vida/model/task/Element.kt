/*
 * Maps a task element from JSON via Gson, renaming snake_case keys to camelCase properties.
 */
package co.torvero.vida.model.task

import com.google.gson.annotations.SerializedName

data class Element(
    val part: Int = -1,
    @SerializedName("raw_fbid") val rawFbid: String = "",
    @SerializedName("task_number") val taskNumber: Int = -1,
    @SerializedName("question_type") val questionType: String = ""
)

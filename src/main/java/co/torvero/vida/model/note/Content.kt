/*
 * Gson-mapped note content; every field may be null, and JSON video_url fills videoUrl.
 */
package co.torvero.vida.model.note

import com.google.gson.annotations.SerializedName

data class Content(
    val preview: String?,
    val title: String?,
    val description: String?,
    @SerializedName("video_url") val videoUrl: String?
)

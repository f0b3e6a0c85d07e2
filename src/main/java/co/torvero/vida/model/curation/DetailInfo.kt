/*
 * Holds one detail entry with ids, priority, video and note; every field has a default, and the
 * ids default to -1.
 */
package co.torvero.vida.model.curation

import co.torvero.vida.model.lecture.Note
import co.torvero.vida.model.lecture.Video

import com.google.gson.annotations.SerializedName

data class DetailInfo(
    val id: Int = -1,
    @SerializedName("label_id")
    val labelId: Int = -1,
    val priority: Int = -1,
    val video: Video = Video(),
    val note: Note = Note()
)

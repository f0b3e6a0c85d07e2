/*
 * Holds content details with Gson-mapped snake_case keys; every field has a default: -1 for the
 * ids and part, empty text, no video, an empty DetailInfo and a null youtubeId.
 */
package co.torvero.vida.model.curation

import com.google.gson.annotations.SerializedName

data class Content(
    val id: Int = -1,
    val title: String = "",
    @SerializedName("content_id")
    val contentId: Int = -1,
    val description: String = "",
    @SerializedName("has_video")
    val hasVideo: Boolean = false,
    val part: Int = -1,
    @SerializedName("detail_info")
    val detailInfo: DetailInfo = DetailInfo(),
    @SerializedName("youtube_id")
    val youtubeId: String? = null
)

/*
 * Holds one list entry that wraps a Content with its type, completion count and free flag; the
 * matching rate is optional and defaults to null.
 */
package co.torvero.vida.model.curation

import com.google.gson.annotations.SerializedName

data class BaseLearningContent(
    val id: Int,
    @SerializedName("content_type")
    val contentType: String,
    @SerializedName("completion_count")
    val completionCount: Int,
    @SerializedName("matching_rate")
    val matchingRate: Int? = null,
    @SerializedName("is_free")
    val isFree: Boolean,
    val content: Content
)

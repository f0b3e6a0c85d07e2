/*
 * Links a Tag to another record, named by the taggable_type and taggable_id JSON fields.
 */
package co.torvero.vida.model.vtree

import com.google.gson.annotations.SerializedName

data class TaggableTag(
    val id: Int,
    @SerializedName("taggable_type") val taggableType: String,
    @SerializedName("taggable_id") val taggableId: Int,
    val tag: Tag
)

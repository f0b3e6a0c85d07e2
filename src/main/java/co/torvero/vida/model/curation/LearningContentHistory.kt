/*
 * Records one learning content's history: its content, type and group, its completion count, and
 * its last update time as text and as an epoch number.
 */
package co.torvero.vida.model.curation

import com.google.gson.annotations.SerializedName

class LearningContentHistory(
    val id: Int,
    @SerializedName("learning_content_id") val learningContentId: Int,
    @SerializedName("learning_content_type") val learningContentType: String,
    @SerializedName("learning_content_group_id") val learningContentGroupId: Int,
    @SerializedName("completion_count") val completionCount: Int,
    @SerializedName("updated_at") val updatedAt: String,
    @SerializedName("updated_at_epoch") val updatedAtEpoch: Long
)

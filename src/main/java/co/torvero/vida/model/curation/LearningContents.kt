/*
 * Holds one learning content item as Gson maps it from JSON, with defaults for absent fields, plus
 * links to the items before and after it so callers can step through a course. The helper flags
 * read only those links.
 */
package co.torvero.vida.model.curation

import com.google.gson.annotations.SerializedName

data class LearningContents (
    val id: Int = -1,
    @SerializedName("course_id")
    val courseId: Int = -1,
    val title: String = "",
    val description: String = "",
    @SerializedName("content_type")
    val contentType: String = "",
    @SerializedName("matching_rate")
    val matchingRate: Int? = null,
    val completed: Boolean = false,
    @SerializedName("is_free")
    val isFree: Boolean = false,
    @SerializedName("completion_count")
    val completionCount: Int = 0,
    @SerializedName("previous_learning_content")
    val previousLearningContent: LearningContents? = null,
    @SerializedName("next_learning_content")
    val nextLearningContent: LearningContents? = null,
    val content: Content = Content()
) {

    fun isLast(): Boolean = nextLearningContent == null
    /**
     * Exposes isLast() under a separate JVM getter name so it doesn't clash with the function's
     * JVM signature.
     */
    @get:JvmName("isLastValue") val isLast get() = isLast()

    fun isNextContentsFree(): Boolean {
        // A missing next item counts as not free.
        return nextLearningContent?.isFree ?: false
    }
    @get:JvmName("isNextContentsFreeValue") val isNextContentsFree get() = isNextContentsFree()

    val hasNextContent: Boolean
        get() {
            return nextLearningContent != null
        }

    val hasPreviousContent: Boolean
        get() {
            return previousLearningContent != null
        }
}

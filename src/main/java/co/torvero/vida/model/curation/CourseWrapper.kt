/*
 * Models curated course entries as a sealed type: a Course with progress counts and learning
 * contents, deserialized by Gson, a singleton More, a Header, and integer type codes in the
 * companion object.
 */
package co.torvero.vida.model.curation

import com.google.gson.annotations.SerializedName

sealed class CourseWrapper {
    data class Course(
        val id: Int = -1,
        val title: String = "",
        val description: String = "",
        val purpose: String = "",
        @SerializedName("learning_contents_count")
        val learningContentsCount: Int = 0,
        @SerializedName("completed_learning_contents_count")
        val completedLearningContentsCount: Int = 0,
        @SerializedName("progress_rate")
        val progressRate: Int = 0,
        @SerializedName("matching_rate")
        val matchingRate: Int? = null,
        val status: String = "",
        @SerializedName("learning_contents")
        val learningContents: List<LearningContents>? = emptyList(),
        @SerializedName("next_learning_content")
        val nextLearningContents: LearningContents = LearningContents()
    ) : CourseWrapper() {
        /**
         * True whenever the two counts are equal, so a course with 0 contents and 0 completed also
         * counts as completed.
         */
        fun isCompleted(): Boolean {
            return learningContentsCount == completedLearningContentsCount
        }

        /**
         * A Course built with the defaults has id -1 and fails this check, and so does id 0.
         */
        fun isValid(): Boolean {
            return id > 0
        }
        @get:JvmName("isValidValue") val isValid get() = isValid()
    }

    object More : CourseWrapper()
    class Header : CourseWrapper()

    companion object {
        const val TYPE_COURSE = 0
        const val TYPE_MORE = 1
        const val TYPE_HEADER = 2
    }
}

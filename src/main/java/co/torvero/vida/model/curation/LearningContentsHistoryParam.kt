/*
 * Gson-serialized body naming a learning content item and, optionally, its course.
 */
package co.torvero.vida.model.curation

import com.google.gson.annotations.SerializedName

data class LearningContentsHistoryParam(
        @SerializedName("learning_content_id")
        val learningContentsId: Int,
        @SerializedName("course_id")
        val courseId: Int?
)

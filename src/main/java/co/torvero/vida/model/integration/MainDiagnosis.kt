/*
 * Holds the main diagnosis read by Gson: grades, first and estimated TOEIC scores with a score
 * comment, the question count behind the estimate, daily learning status and a general comment.
 */
package co.torvero.vida.model.integration

import co.torvero.vida.model.grade.Grade
import co.torvero.vida.model.score.ToeicScore
import co.torvero.vida.model.status.DailyLearningStatus

import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults, so Kotlin adds a no-argument constructor, and Gson can use it to
 * keep those defaults for missing keys.
 */
data class MainDiagnosis(
    val grades: List<Grade> = listOf(),
    @SerializedName("score_comment") val scoreComment: String? = null,
    @SerializedName("first_score") val firstScore: ToeicScore? = null,
    @SerializedName("estimated_score") val estimatedScore: ToeicScore? = null,
    @SerializedName("question_count_for_estimate") val questionCountForEstimate: Int = 0,
    @SerializedName("daily_learning_status") val dailyLearningStatus: DailyLearningStatus? = null,
    val comment: String? = null
)

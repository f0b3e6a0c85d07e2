/*
 * Holds one main-part summary that Gson fills from snake_case JSON keys through @SerializedName.
 * Each field has a default (zero, null or an empty list), which stands in when the key is absent.
 */
package co.torvero.vida.model.integration

import co.torvero.vida.model.grade.Grade
import co.torvero.vida.model.grade.LabelGrade
import co.torvero.vida.model.score.ToeicScore
import co.torvero.vida.model.stat.Statistic

import com.google.gson.annotations.SerializedName

data class MainPart(
    @SerializedName("adaptive_offer_count")
    val adaptiveOfferCount: Int = 0,
    @SerializedName("current_question_count")
    val currentQuestionCount: Statistic? = null,
    val grade: Grade? = null,
    @SerializedName("accent_grades")
    val accentGrades: List<LabelGrade> = listOf(),
    @SerializedName("average_solving_time_in_ms")
    val averageSolvingTimeInMs: Long = 0,
    @SerializedName("unit_size_of_average_solving_time")
    val unitSizeOfAverageSolvingTime: Int = 0,
    @SerializedName("lowest_label_grades")
    val lowestLabelGrades: List<LabelGrade> = listOf(),
    @SerializedName("estimated_score")
    val estimatedScore: ToeicScore? = null,
    @SerializedName("recommended_solving_time")
    val recommendedSolvingTime: Long = 0L
)

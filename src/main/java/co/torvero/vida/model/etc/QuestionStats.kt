/*
 * Gson-mapped counts of incorrect, correct and total questions, each zero when absent.
 */
package co.torvero.vida.model.etc

import com.google.gson.annotations.SerializedName

data class QuestionStats(
    @SerializedName("incorrect_questions_count") val incorrectCount: Int = 0,
    @SerializedName("correct_questions_count") val correctCount: Int = 0,
    @SerializedName("total_questions_count") val totalCount: Int = 0
)

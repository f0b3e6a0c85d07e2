/*
 * Holds the grades before and after a sprint plus question counts, mapped from snake_case JSON
 * keys by Gson.
 */
package co.torvero.vida.model.trigger.v2

import com.google.gson.annotations.SerializedName

data class SprintEndData(
        @SerializedName("previous_grade")
        val prevGrade: CustomData.Grade = CustomData.Grade(),
        @SerializedName("current_grade")
        val currGrade: CustomData.Grade = CustomData.Grade(),
        @SerializedName("solved_question_count")
        val solvedQuestionCount: Int = 0,
        @SerializedName("added_unnecessary_question_count")
        val addedUnnecessaryQuestionCount: Int = 0
){
        /**
         * Recomputed on each read; for example 12 solved plus 3 added gives 15.
         */
        val totalCount: Int get() = solvedQuestionCount + addedUnnecessaryQuestionCount
}

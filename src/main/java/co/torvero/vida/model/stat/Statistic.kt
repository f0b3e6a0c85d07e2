/*
 * Holds question counts parsed from JSON, and any field missing from the JSON stays zero.
 */
package co.torvero.vida.model.stat

import com.google.gson.annotations.SerializedName

data class Statistic(
    val id: Int = 0,

    @SerializedName("remain_question_count")
    val remainCount: Int = 0,

    @SerializedName("solved_question_count")
    val solvedCount: Int = 0,

    @SerializedName("added_unnecessary_question_count")
    val addedUnnecessaryCount: Int = 0,

    @SerializedName("unnecessary_question_count")
    val unnecessaryCount: Int = 0
) {

    /**
     * Adds remaining and solved counts, so 3 and 7 give 10; the unnecessary counts are left out.
     */
    val totalCount
        get() = remainCount + solvedCount
}

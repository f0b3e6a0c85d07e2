/*
 * Gson model of one label's current grade, target grade and target achievement rate, keyed by
 * label id, name and type.
 */
package co.torvero.vida.model.grade

import com.google.gson.annotations.SerializedName

data class LabelGrade(
        @SerializedName("label_id") val labelId: Int = -1,
        @SerializedName("label_name") val labelName: String = "",
        @SerializedName("label_type") val labelType: String = "",

        // 현재의 성적
        @SerializedName("current_string") val currentString: String? = null,
        @SerializedName("current_number") val currentNumber: Int? = null,
        // 목표
        @SerializedName("target_string") val targetString: String? = null,
        @SerializedName("target_number") val targetNumber: Int? = null,
        // 목표달성률
        @SerializedName("target_score") val targetScore: Int? = null
)

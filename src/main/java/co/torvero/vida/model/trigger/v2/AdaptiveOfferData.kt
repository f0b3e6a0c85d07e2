/*
 * Carries offer data parsed with Gson, mapping snake_case JSON keys to a label name, lecture name
 * and recent questions.
 */
package co.torvero.vida.model.trigger.v2

import com.google.gson.annotations.SerializedName

data class AdaptiveOfferData(
        @SerializedName("label_name") val labelName: String,
        @SerializedName("lecture_name") val lectureName: String,
        @SerializedName("recent_questions") val recentQuestions: List<CustomData.RecentQuestion>)

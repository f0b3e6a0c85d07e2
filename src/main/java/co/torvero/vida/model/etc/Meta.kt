/*
 * Holds response metadata mapped from JSON keys by Gson, with defaults for pagination, level and
 * student states and nullable extras.
 */
package co.torvero.vida.model.etc

import co.torvero.vida.model.payment.PaymentLevel

import com.google.gson.annotations.SerializedName

data class Meta(
    @SerializedName("metadatum_id_of_recommended_theme")
    val idOfRecomTheme: Int? = null,

    @SerializedName("left_time_second")
    val leftTimeSecond: Long? = null,

    val pagination: Pagination = Pagination(),

    val level: PaymentLevel? = PaymentLevel(),

    @SerializedName("student_states")
    val studentStates: StudentStates = StudentStates(),

    @SerializedName("question_statistics")
    val questionStats: QuestionStats? = null,

    val error: Error? = null,

    val message: String? = null
) {
    /**
     * Null counts as 0, so 30 seconds left gives true, while null or 0 gives false.
     */
    val isFreeUsePart get() = (leftTimeSecond ?: 0) > 0L
}

/*
 * Models one offer as parsed by Gson, turning its type string into a Type enum and its
 * consumed-question count into progress flags. Each instance predicate reads enumType and passes
 * it to the companion function of the same name, so the companion versions can also test a bare
 * Type. Nothing is cached, and each derived property is recomputed from the constructor fields on
 * every read.
 */
package co.torvero.vida.model.offer

import co.torvero.vida.util.toDateFormat
import com.crashlytics.android.Crashlytics
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor and Gson keeps these
 * defaults for keys absent from the JSON.
 */
data class Offer(
    val id: Int = 0,
    val part: Int = 0,
    @SerializedName("number_of_offer") val numOffer: Int = 0,
    @SerializedName("elapsed_time_in_ms") val elapsedTimeMs: Long? = null,
    val type: String = "",
    @SerializedName("count_of_task") val numTasks: Int = 0,
    @SerializedName("started_at") val startedAt: String = "",
    @SerializedName("started_at_epoch") val startedAtEpoch: Long = 0,
    val completed: Boolean = false,
    @SerializedName("theme_name") val themeName: String = "",
    @SerializedName("count_of_consumed_question") val countOfConsumedQuestion: Int = 0,
    @SerializedName("adaptive_offer_type") val adaptiveOfferType: String? = null,
    val title: String? = null,
    val subtitle: String? = null,
    @SerializedName("can_update") val canUpdate: Boolean = false

) {
    /**
     * Formats startedAtEpoch as yyyy.MM.dd; any error is logged to Crashlytics and an empty string
     * is returned instead of propagating.
     */
    val formattedStartAt: String
        get() = try {
            toDateFormat(startedAtEpoch, "yyyy.MM.dd")
        } catch (e: Throwable) {
            Crashlytics.logException(e)
            ""
        }

    /**
     * Needs at least one consumed question and no more than numTasks: with numTasks 10, counts 0
     * and 11 give false, while 3 and 10 give true.
     */
    val hasRemainingQuestion: Boolean
        get() = countOfConsumedQuestion in 1..numTasks

    val new: Boolean
        get() = countOfConsumedQuestion == 0

    val enumType: Type
        get() = getEnumType(type)

    val isNotConsumed: Boolean
        get() = !isOneOrMoreConsumed

    val isOneOrMoreConsumed: Boolean
        // 한개 이상이상 풀었으면 true
        get() = countOfConsumedQuestion > 0

    /**
     * Exact equality, so a count above numTasks gives false, while 0 of 0 gives true.
     */
    val isSolvedAllQuestions: Boolean
        get() = numTasks == countOfConsumedQuestion

    fun isAdaptiveOffer(): Boolean = isAdaptiveOffer(enumType)
    /**
     * The JVM name avoids a clash with the isAdaptiveOffer() function, whose signature the
     * property getter would otherwise share.
     */
    @get:JvmName("isAdaptiveOfferValue") val isAdaptiveOffer: Boolean get() = isAdaptiveOffer()
    fun isDiagnosis(): Boolean = isDiagnosis(enumType)
    fun isFreeReview(): Boolean = isFreeReview(enumType)
    fun isFreeSprint(): Boolean = isFreeSprint(enumType)
    fun isNotCompleted(): Boolean = !completed
    fun isReview(): Boolean = isReview(enumType)
    fun isReviewOrFreeReview(): Boolean = isReviewOrFreeReview(enumType)
    fun isReviewQuiz(): Boolean = isReviewQuiz(enumType)
    fun isSprint(): Boolean = isSprint(enumType)
    fun isSprintOrFreeSprint(): Boolean = isSprintOrFreeSprint(enumType)
    /**
     * Free variants and adaptive offers are excluded.
     */
    fun isPatchableOffer(): Boolean = (isSprint() || isReview() || isReviewQuiz())

    enum class Type {
        NONE,
        DIAGNOSIS,
        SPRINT,
        ADAPTIVE_OFFER,
        INTEGRATION_DIAGNOSIS,
        FREE_SPRINT,
        REVIEW,
        FREE_REVIEW,
        REVIEW_QUIZ
    }

    companion object {
        /**
         * Matches constant names case-insensitively, so "free_sprint" gives FREE_SPRINT, while an
         * unknown string makes valueOf throw and falls back to NONE.
         */
        fun getEnumType(type: String) = try {
            Offer.Type.valueOf(type.toUpperCase())
        } catch (e: Throwable) {
            Offer.Type.NONE
        }

        fun isAdaptiveOffer(type: Type): Boolean = (type == Type.ADAPTIVE_OFFER)
        fun isDiagnosis(type: Type): Boolean = (type == Type.DIAGNOSIS || type == Type.INTEGRATION_DIAGNOSIS)
        fun isFreeReview(type: Type): Boolean = (type == Type.FREE_REVIEW)
        fun isFreeSprint(type: Type): Boolean = (type == Type.FREE_SPRINT)
        fun isReview(type: Type): Boolean = (type == Type.REVIEW)
        fun isReviewOrFreeReview(type: Type): Boolean = isReview(type) || isFreeReview(type)
        fun isReviewQuiz(type: Type): Boolean = (type == Type.REVIEW_QUIZ)
        fun isSprint(type: Type): Boolean = (type == Type.SPRINT)
        fun isSprintOrFreeSprint(type: Type): Boolean = isSprint(type) || isFreeSprint(type)

        /**
         * Includes every type except NONE, DIAGNOSIS and INTEGRATION_DIAGNOSIS.
         */
        private val markableOfferType = arrayOf(
            Type.SPRINT,
            Type.FREE_SPRINT,
            Type.REVIEW,
            Type.FREE_REVIEW,
            Type.ADAPTIVE_OFFER,
            Type.REVIEW_QUIZ
        )
        fun isMarkableOfferType(type: Type): Boolean = markableOfferType.contains(type)
    }
}

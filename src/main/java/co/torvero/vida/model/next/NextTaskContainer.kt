/*
 * Gson-mapped next batch of tasks in an offer, with size counters. The offer-type checks parse
 * offerType through Offer.getEnumType and pass the result to Offer's predicates. Task type and
 * part come from the first task, and question ranges come from the pack, bounded by maxNumber.
 */
package co.torvero.vida.model.next

import co.torvero.vida.model.offer.Offer
import co.torvero.vida.model.task.Task
import co.torvero.vida.model.task.container.TaskContainer
import co.torvero.vida.model.trigger.v2.Trigger
import com.google.gson.annotations.SerializedName

data class NextTaskContainer(
    @SerializedName("offer_id")
    val offerId: Int = 0,
    @SerializedName("offer_type")
    val offerType: String = "",
    @SerializedName("total_size")
    val totalSize: Int = 0,
    @SerializedName("current_size")
    val currentSize: Int = 0,
    @SerializedName("changed_offer")
    val changedOffer: ChangedOffer? = null,
    @SerializedName("task_container")
    val taskContainer: TaskContainer = TaskContainer(),
    val triggers: List<Trigger>? = null,
    @SerializedName("diagnosis_info")
    val diagnosisInfo: DiagnosisInfo? = null
) {

    // Falls back to the number of questions in the pack while currentSize is 0
    val maxNumber: Int get() = if (currentSize == 0) taskContainer.pack.questions.size else currentSize

    fun getEnumOfferType(): Offer.Type = Offer.getEnumType(offerType)

    /**
     * Null when the container has no tasks.
     */
    fun getType(): Task.Type? = taskContainer.tasks.firstOrNull()?.enumType

    /**
     * Zero when there is no first task, or when its element or part is null.
     */
    fun getPart(): Int = taskContainer.tasks.firstOrNull()?.element?.part ?: 0

    fun getBeginAndEndNumOfQstn(): Pair<Int, Int> = taskContainer.pack.getQstnPack().getBeginAndEndNumOfQstn(maxNumber)

    fun isDiagnosis() = Offer.isDiagnosis(getEnumOfferType())
    fun isAdaptiveOffer() = Offer.isAdaptiveOffer(getEnumOfferType())
    fun isSprint() = Offer.isSprint(getEnumOfferType())
    fun isReviewOrFreeReview() = Offer.isReviewOrFreeReview(getEnumOfferType())
    fun isReviewQuiz() = Offer.isReviewQuiz(getEnumOfferType())
    fun isReview() = Offer.isReview(getEnumOfferType())
    fun isMarkableOfferType() = Offer.isMarkableOfferType(getEnumOfferType())
    /**
     * Uses the same condition as isLast; for example, currentSize 10 and totalSize 10 make both
     * true.
     */
    fun isSolvedAllQuestions() = currentSize == totalSize
    /**
     * True only when the container is unsolved and currentSize does not exceed the number of
     * solvingQuestion tasks; for example, 3 such tasks and currentSize 3 give true.
     */
    fun isNotSolvedAnything(): Boolean {
        return !taskContainer.isSolved && currentSize <= taskContainer.tasks.filter { it.type == "solvingQuestion" }.size
    }

    fun isLast() = currentSize == totalSize
}

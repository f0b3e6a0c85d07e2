/*
 * Gson-mapped note entry that ties task consumption results, content and element position
 * together, and derives a multi-question flag from them.
 */
package co.torvero.vida.model.note

import co.torvero.vida.model.task.consumption.TaskConsumption

import com.google.gson.annotations.SerializedName

/**
 * Example: element.part 6 with type "lecture" gives hasManyQuestions true, while part 6 with
 * "watchingLecture" gives false.
 */
data class NoteItem(
    val id: Int,
    val type: String?,
    @SerializedName("task_consumption_results") val taskConsumptions: List<TaskConsumption>,
    @SerializedName("content_id") val contentId: Int,
    val content: Content,
    val element: NoteElement,
    @SerializedName("offer_id") val offerId: Int,
    @SerializedName("task_container_id") val taskContainerId: Int,
    val bookmarked: Boolean
) {

    // Parts 3, 4, 6 and 7 hold several questions, except for lecture-watching items
    val hasManyQuestions: Boolean
        get() = element.part in intArrayOf(3, 4, 6, 7) && type != "watchingLecture"
}

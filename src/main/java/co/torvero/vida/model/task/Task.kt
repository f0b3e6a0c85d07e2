/*
 * Models a Gson-deserialized task with its lesson link, consumption results and element, and turns
 * the raw type string into a fixed enum that defaults to none.
 */
package co.torvero.vida.model.task

import co.torvero.vida.model.task.consumption.TaskConsumption

import com.google.gson.annotations.SerializedName

data class Task(
    val id: Int,
    val lesson: LessonLink?,
    val type: String,
    @SerializedName("last_consumed_at") val lastConsumedAt: String?,
    @SerializedName("task_consumption_results") val taskConsumptions: List<TaskConsumption>,
    @SerializedName("content_id") val contentId: Int,
    val element: Element = Element()
) {
    /**
     * A name that matches no constant exactly, including one that differs only in case, yields
     * none.
     */
    fun getEnumType(): Type = try {
        Type.valueOf(type)
    } catch (t: Throwable) {
        Type.none
    }
    @get:JvmName("enumType") val enumType: Type get() = getEnumType()

    enum class Type {
        none,
        solvingQuestion,
        watchingExplanation,
        watchingLecture
    }
}

/*
 * Gson-mapped bundle of a task pack and its tasks that derives the user's answers in the pack's
 * question order.
 */
package co.torvero.vida.model.task.container

import co.torvero.vida.model.task.Task
import co.torvero.vida.model.vtree.PassageBox

import com.google.gson.annotations.SerializedName

data class TaskContainer(
    @SerializedName("package") val pack: TaskPack = TaskPack("", "", "", "", listOf(), PassageBox(), listOf(), PassageBox(), hashMapOf()),
    val tasks: List<Task> = listOf()
) {
    /**
     * Keeps solvingQuestion tasks and matches each to the pack question whose id equals its
     * contentId, in question order; a question with no task is dropped and a task with no
     * consumption gives "".
     */
    val userAnswers: List<String>
        get() = tasks.filter { it.type == "solvingQuestion" }
            .associateBy { it.contentId }
            .let { tasks -> pack.questions.sortedBy { it.order }.mapNotNull { tasks[it.id] } }
            .map { it.taskConsumptions.firstOrNull()?.value?.userAnswer ?: "" }
    // Answers as zero-based letter offsets from "a"
    val userAnswersInt: List<String>
        get() = tasks.filter { it.type == "solvingQuestion" }
            .associateBy { it.contentId }
            .let { tasks -> pack.questions.sortedBy { it.order }.mapNotNull { tasks[it.id] } }
            .map { it.taskConsumptions.firstOrNull()?.let { (it.value.userAnswer as String).codePointAt(0) - "a".codePointAt(0) }?.toString() ?: "" }
    /**
     * True once any answer has non-whitespace text.
     */
    val isSolved get() = userAnswers.joinToString("").trim().isNotEmpty()
}

/*
 * Pairs a task's numeric id with its link string.
 */
package co.torvero.vida.model.task

data class TaskLink(
    val id: Int,
    val link: String
)

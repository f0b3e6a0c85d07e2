/*
 * Pairs a lesson's numeric id with its link string.
 */
package co.torvero.vida.model.task

data class LessonLink(
    val id: Int,
    val link: String
)

/*
 * Lecture note holding ordered pages, with id defaulting to -1.
 */
package co.torvero.vida.model.lecture

data class Note(
    val id: Int = -1,
    val title: String = "",
    val description: String = "",
    val pages: List<Page> = listOf()
)

/*
 * Holds a tag's id and name together with its list of lectures.
 */
package co.torvero.vida.model.vtree

data class Tag(
    val id: Int,
    val name: String,
    val lectures: List<Lecture>
)

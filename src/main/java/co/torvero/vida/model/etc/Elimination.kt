/*
 * Holds an ordered list of states, each NONE, ELIMINATED or INVISIBLE.
 */
package co.torvero.vida.model.etc

data class Elimination(
    val values: List<Type>
) {
    enum class Type {
        NONE,
        ELIMINATED,
        INVISIBLE
    }
}

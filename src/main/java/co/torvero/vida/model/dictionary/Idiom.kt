/*
 * Pairs the idom string with its translation; JSON keys match the property names.
 */
package co.torvero.vida.model.dictionary

data class Idiom(
    val idom: String,
    val translation: String
)

/*
 * Four constants naming kinds of dictionary item, with no data attached.
 */
package co.torvero.vida.model.dictionary

enum class DefinitionType {
    WORD,
    PART,
    MEANING,
    DIVIDER
}

/*
 * Pairs a brief definition with a word name, user and registration time; no field has a default.
 */
package co.torvero.vida.model.dictionary

data class BookmarkedWord (
        val content: BriefDefinition,
        val wordName: String,
        val userId: String,
        val registeredAt: Long
)

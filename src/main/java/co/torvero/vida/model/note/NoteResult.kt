/*
 * Holds a list of note items plus Meta; data may be null rather than empty.
 */
package co.torvero.vida.model.note

import co.torvero.vida.model.etc.Meta

data class NoteResult(
    val data: List<NoteItem>?,
    val meta: Meta
)

/*
 * Row types for a note list: quiz and result headers holding note data, and a card grouping note
 * items.
 */
package co.torvero.vida.main.note

import co.torvero.vida.model.note.NoteItem

sealed class NoteListItem {
    data class QuizHeader(val data: NoteViewModel.Data) : NoteListItem()
    data class ResultHeader(val data: NoteViewModel.Data) : NoteListItem()
    data class NoteCard(val items: List<NoteItem>) : NoteListItem()
}

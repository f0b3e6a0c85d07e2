package co.torvero.vida.main.note

import java.util.Locale

/**
 * The note pages, in page order. The lower-case name is what the server takes as content_type
 * and what the note pages pass as their argument.
 */
enum class NoteType {
    QUESTION,
    LECTURE,
    WORDS,
    SENTENCES;

    override fun toString(): String = name.toLowerCase(Locale.ROOT)
}

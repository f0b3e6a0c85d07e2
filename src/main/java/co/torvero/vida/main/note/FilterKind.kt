package co.torvero.vida.main.note

/**
 * The two spinners of the note filter: passed (question) and bookmark.
 */
enum class FilterKind {
    QUESTION,
    BOOKMARK
}

package co.torvero.vida.viewmodel2

/**
 * Marks the range of a blank in rendered passage text with the number of its question, so a view
 * can find where a question's blank is.
 */
class ChunkRef(val questionNumber: Int)

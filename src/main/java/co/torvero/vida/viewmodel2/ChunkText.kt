package co.torvero.vida.viewmodel2

/**
 * One rendered field of a message row, with the number of chunk references it was built from.
 */
sealed class ChunkText(val text: CharSequence, private val chunksCount: Int) {

    fun getChunksCount(): Int = chunksCount

    class NameValue(text: CharSequence, chunksCount: Int) : ChunkText(text, chunksCount)

    class TextValue(text: CharSequence, chunksCount: Int) : ChunkText(text, chunksCount)

    class TimeValue(text: CharSequence, chunksCount: Int) : ChunkText(text, chunksCount)
}

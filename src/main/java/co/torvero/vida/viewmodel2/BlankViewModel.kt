package co.torvero.vida.viewmodel2

import androidx.annotation.ColorInt
import co.torvero.vida.model.vtree.Node

/**
 * One blank of a question, found inside a passage chunk. The first Segment child of chunkRef
 * holds the blank's range in the chunk text. hide is true on the question paper, where the
 * blank's text gives way to its number.
 */
data class BlankViewModel(
        val chunkRef: Node.ChunkRef,
        val number: Int,
        @ColorInt val color: Int,
        val hide: Boolean
)

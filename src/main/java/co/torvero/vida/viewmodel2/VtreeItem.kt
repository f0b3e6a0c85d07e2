package co.torvero.vida.viewmodel2

import co.torvero.vida.analytics.getAllChunkRef
import co.torvero.vida.model.vtree.Node

/**
 * Subclasses override node as a constructor property, so node takes part in each data class's
 * equals and hashCode.
 */
sealed class VtreeItem(open val node: Node) {

    /**
     * Corresponds to [Node.Paragraph]
     */
    data class Text(val text: CharSequence, override val node: Node) : VtreeItem(node)

    /**
     * Corresponds to [Node.Table]
     */
    data class Table(val cells: List<VtreeVM>, override val node: Node) : VtreeItem(node)

    /**
     * Corresponds to [Node.Messages]
     */
    data class Messages(val rows: List<Map<String, ChunkText>>, override val node: Node) : VtreeItem(node) {

        /**
         * This is recomputed on every read from node's children and is not cached.
         */
        val messageChunkRefCount: Int
            get() {
                val chunkRefList = mutableListOf<Node.ChunkRef>()
                getAllChunkRef(node.children, chunkRefList)
                return chunkRefList.size
            }

    }

    /**
     * Other items that does not fall within the parameters above
     */
    data class Empty(override val node: Node): VtreeItem(node)

}

package co.torvero.vida.paperview

import co.torvero.vida.model.vtree.Chunk
import co.torvero.vida.model.vtree.Node
import co.torvero.vida.viewmodel2.BlankViewModel
import co.torvero.vida.viewmodel2.VtreeVM
import co.torvero.vida.viewmodel2.paperview.toText

object NodeRenderer {

    /**
     * The view model of a vtree. passageType becomes the view model's type, such as "script".
     */
    fun toVM(
            node: Node,
            chunkMap: HashMap<String, Chunk>,
            blanks: List<BlankViewModel> = emptyList(),
            passageType: String = ""
    ): VtreeVM = VtreeVM(chunkMap, node, blanks, type = passageType)

    /**
     * The values of key (such as "sound_en") of the chunks under the node, one paragraph a line.
     */
    fun soundText(node: Node, chunkMap: HashMap<String, Chunk>, key: String): CharSequence =
            node.toText(chunkMap, key)
}

fun Node.toVM(chunkMap: HashMap<String, Chunk>): VtreeVM = NodeRenderer.toVM(this, chunkMap)

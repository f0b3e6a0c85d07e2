/*
 * One lecture page, read from view_tree and chunk_map: a view tree root plus string-keyed Chunks,
 * neither defaulted.
 */
package co.torvero.vida.model.lecture

import co.torvero.vida.model.vtree.Chunk
import co.torvero.vida.model.vtree.Node

import com.google.gson.annotations.SerializedName

data class Page(
    @SerializedName("view_tree") val vtree: Node,
    @SerializedName("chunk_map") val chunkMap: HashMap<String, Chunk>
)

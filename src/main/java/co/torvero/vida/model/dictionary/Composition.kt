/*
 * Describes one chunk of parsed text; Gson fills chunkIndex from the JSON key chunk_index, and
 * every other field from the key with its own name.
 */
package co.torvero.vida.model.dictionary

import com.google.gson.annotations.SerializedName

data class Composition (
        @SerializedName("chunk_index") val chunkIndex : Int,
        val text : String,
        val types : List<String>,
        val relation: Int,
        val length: Int
)

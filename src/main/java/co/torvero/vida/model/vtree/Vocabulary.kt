/*
 * A vocabulary entry; Gson fills pos from the JSON key part_of_speech.
 */
package co.torvero.vida.model.vtree

import com.google.gson.annotations.SerializedName

data class Vocabulary(
        val word: String,
        @SerializedName("part_of_speech")
        val pos: String,
        val meaning: String
)

/*
 * Gson model of one analysed sentence, with an optional textKr plus lists of Composition and Word.
 */
package co.torvero.vida.model.dictionary

import com.google.gson.annotations.SerializedName

data class SentenceAnalysis(
    val text: String,
    @SerializedName("text_kr") val textKr: String? = null,
    val compositions: List<Composition>,
    val words: List<Word>,
    @SerializedName("start_char_index_in_document")
    val startCharIndexInDocument: Int,
    @SerializedName("end_char_index_in_document")
    val endCharIndexInDocument: Int
)

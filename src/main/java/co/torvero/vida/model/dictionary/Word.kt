/*
 * One word located in a document, as read by Gson; the -1 indexes and 0 length are what a word
 * gets when the JSON omits them.
 */
package co.torvero.vida.model.dictionary

import com.google.gson.annotations.SerializedName

data class Word(
    val word: String = "",
    val lemma: String = "",
    @SerializedName("start_char_index_in_document") val startCharIndexInDocument: Int = -1,
    @SerializedName("end_char_index_in_document") val endCharIndexInDocument: Int = -1,
    val length: Int = 0,
    @SerializedName("brief_definition") val briefDefinition: BriefDefinition = BriefDefinition()
)

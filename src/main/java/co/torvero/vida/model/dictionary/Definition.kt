/*
 * Gson model of one dictionary entry; snake_case JSON keys map through @SerializedName, and the
 * other keys map by property name.
 */
package co.torvero.vida.model.dictionary

import com.google.gson.annotations.SerializedName

data class Definition(
    @SerializedName("dict_item_id") val dictItemId: Long,
    @SerializedName("entry_word") val entryWord: String,
    val lemma: String,
    val pronoun: String,
    val weight: Int,
    @SerializedName("uk_pronoun_filename") val ukPronounFileName: String,
    @SerializedName("us_pronoun_filename") val usPronounFileName: String,
    @SerializedName("derivative_word") val derivativeWord: String?,
    @SerializedName("important_word") val importantWord: String?,
    val thesaurus: String?,
    val picturefile: String?,
    val parts: List<Part>
) {
    /**
     * True when every Part has a non-null part label; an empty parts list also gives true.
     */
    val validParts: Boolean
        get() = parts.all { it.part != null }
}

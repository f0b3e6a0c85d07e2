/*
 * Wraps a list of lemma names, serialized under the key lemmaNames.
 */
package co.torvero.vida.model.dictionary

import com.google.gson.annotations.SerializedName

data class LemmasParams(
    @SerializedName("lemmaNames")
    val lemmaNames: List<String>
)

/*
 * Groups passages, their translations, a shared view tree and vocabularies. Every property has a
 * default, so Kotlin gives a no-argument constructor and fields missing from the JSON keep those
 * defaults.
 */
package co.torvero.vida.model.vtree

import com.google.gson.annotations.SerializedName

data class PassageBox(
    val id: Int = 0,
    val passages: List<Passage> = listOf(),
    @SerializedName("passage_translations") val translations: List<Passage> = listOf(),
    @SerializedName("view_tree") val vtree: Node = Node.Empty(),
    @SerializedName("vocabularies") val _vocabularies: List<Vocabulary>? = null
) {
    // Only vocabularies without a part of speech
    val vocabularies get() = _vocabularies?.filter { it.pos.isEmpty() }
}

/*
 * Describes a quiz question read from JSON by Gson: its pack, its passage box, tags, the correct
 * answer letter and a view tree whose choice areas hold the answer choices.
 */
package co.torvero.vida.model.vtree

import com.google.gson.annotations.SerializedName
import common.util.extensions.collections.cast

data class Question(
    val id: Int,
    val order: Int,
    @SerializedName("pack_id") val packId: Int,
    @SerializedName("pack_type") val packType: String,
    @SerializedName("passage_box_id") val passageBoxId: Int,
    @SerializedName("raw_fbid") val rawFbId: String?,
    @SerializedName("correct_answer") val correctAnswer: String,
    val tags: List<TaggableTag>,
    @SerializedName("view_tree") val vtree: Node,
    @Transient val taskId: Int
) {
    // Answer letter as a zero-based index ("A" -> "0")
    val intCorrectAnswer get() = correctAnswer.toUpperCase().first().toInt().minus(65).toString()

    /**
     * Counts Node.Choice children under each Node.ChoiceArea that sits directly under the root;
     * deeper or stray choices are skipped, so two areas of four choices give 8.
     */
    val numChoices
        get() = vtree.children
            .filter { it is Node.ChoiceArea }.cast(Node.ChoiceArea::class)
            .map { it.children.filter { choice -> choice is Node.Choice }.cast(Node.Choice::class) }
            .flatten()
            .size
}

/*
 * Holds one passage as Gson reads it from JSON, linked to its box by id, with a type, order and
 * view tree.
 */
package co.torvero.vida.model.vtree

import com.google.gson.annotations.SerializedName

data class Passage(
    val id: Int,
    @SerializedName("passage_box_id") val passageBoxId: Int,
    @SerializedName("type_of") val type: String,
    val order: Int,
    @SerializedName("view_tree") val vtree: Node
)

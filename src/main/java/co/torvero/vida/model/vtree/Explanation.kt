/*
 * Ties a question's correct answer and order to a view tree read from view_tree.
 */
package co.torvero.vida.model.vtree

import com.google.gson.annotations.SerializedName

data class Explanation (
    val id: Int,
    @field:SerializedName("question_id") val questionId: Int,
    @field:SerializedName("correct_answer")val correctAnswer: String,
    val order: Int,
    @field:SerializedName("view_tree")val vtree: Node
)

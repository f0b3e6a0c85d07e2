/*
 * Gson-mapped position of a note item: its part, task number, question type and order.
 */
package co.torvero.vida.model.note

import co.torvero.vida.model.offer.Offer

import com.google.gson.annotations.SerializedName

data class NoteElement(
    val part: Int,
    val correct: Boolean?,
    @SerializedName("task_number") val taskNumber: Int,
    @SerializedName("question_type") val questionType: String,
    val order: Int
) {

    /**
     * Recomputed from questionType by Offer.getEnumType on every access; no value is stored.
     */
    val type: Offer.Type
        get() = Offer.getEnumType(questionType)
}

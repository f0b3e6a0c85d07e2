/*
 * A user's level: its type, optional name, expiration time and question counts, read from
 * snake_case JSON keys.
 */
package co.torvero.vida.model.base

import co.torvero.vida.model.payment.Payment
import com.google.gson.annotations.SerializedName

data class Level(
    val type: String,
    val name: String?,
    @SerializedName("expiration_date") val expirationDate: Long,
    @SerializedName("available_question_size") val availableQuestionsSize: Int,
    @SerializedName("solved_question_size") val solvedQuestionSize: Int
) {

    /**
     * Uppercases type to name a Payment.Type constant; an unmatched type makes valueOf throw.
     */
    val isPaidUser: Boolean
        get() = Payment.isPaid(Payment.Type.valueOf(type.toUpperCase()))
}

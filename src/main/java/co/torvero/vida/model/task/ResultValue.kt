package co.torvero.vida.model.task

import com.google.gson.annotations.SerializedName

data class ResultValue(
    val type: String = "",
    @SerializedName("user_answer") val userAnswer: String = "",
    @SerializedName("correct_answer") val correctAnswer: String = "",
    @SerializedName("elapsed_time_in_ms") val elapsedTime: Long = 0
) {
    // null when neither answer is known, otherwise 1 for a match and 0 for a mismatch
    fun isCorrectAnswer(): Int? = if (userAnswer.isEmpty() && correctAnswer.isEmpty()) {
        null
    } else {
        // Exact string equality, so case or whitespace differences count as wrong, and one empty
        // answer gives 0.
        if (userAnswer == correctAnswer) {
            1
        } else {
            0
        }
    }
}

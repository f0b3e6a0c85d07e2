/*
 * Gson-mapped progress stage: a numeric value, a message and two Lottie animation file names.
 */
package co.torvero.vida.model.next

import com.google.gson.annotations.SerializedName

data class Progress(
    val value: Float,
    val message: String,
    @SerializedName("lottie_file_name")
    val lottieFileName: String,
    @SerializedName("transition_lottie_file_name")
    val transitionLottieFileName: String
)

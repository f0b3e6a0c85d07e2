package co.torvero.vida.touring

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * One tutor message of the tour. [file] is the Lottie asset played while the message shows (null
 * keeps the current one) at [speed]. The message appears [startMessageDurationInMillis] after the
 * previous one; a message with [showCompletionMessage] ends its stage, and its next button appears
 * [endMessageDurationInMillis] later. The other flags show the matching label over the animation.
 */
data class TouringMessage(
    val file: String? = null,
    val speed: Float = 1f,
    @StringRes val messageId: Int = 0,
    val showUserResult: Boolean = false,
    val showCompletionMessage: Boolean = false,
    val showVidaRank: Boolean = false,
    val showRecommendation: Boolean = false,
    @DrawableRes val imageResourceId: Int = 0,
    val videoFilePath: String = "",
    val startMessageDurationInMillis: Long = 1_000,
    val endMessageDurationInMillis: Long = 0
)

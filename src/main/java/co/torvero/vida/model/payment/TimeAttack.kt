/*
 * Holds a countdown deadline read by Gson; the epoch getter scales seconds to milliseconds, and an
 * epoch of zero or less counts as expired.
 */
package co.torvero.vida.model.payment

import com.google.gson.annotations.SerializedName

data class TimeAttack(
    val description: String,
    val subdescription: String,
    @SerializedName("countdown_limited_at") val countdownLimitedAt: String,
    // Epoch time in seconds
    @SerializedName("countdown_limited_at_epoch") private val _countdownLimitedAtEpoch: Long
) {
    fun getCountdownLimitedAtEpoch(): Long {
        // Example: a stored 90 is returned as 90000.
        return _countdownLimitedAtEpoch * 1000
    }

    fun isActivated() = !isExpired()
    fun isExpired() = _countdownLimitedAtEpoch <= 0L
}

/*
 * Gson-mapped grade record whose epoch timestamp in seconds is turned into milliseconds by
 * dateMilli, and then into whole days by date for grouping or comparison by day.
 */
package co.torvero.vida.model.grade

import com.google.gson.annotations.SerializedName

data class Grade(
        val part: Int = 0,
        val id: Int = 0,
        val number: Int = 0,
        val string: String = "",
        @SerializedName("changed_at") val changedAt: String = "",
        @SerializedName("changed_at_epoch") val changedAtEpoch: Long = 0L,
        @SerializedName("target_string") val targetString: String = "",
        @SerializedName("target_score") val targetScore: Int = 0
) {
    val dateMilli: Long
        get() {
            return try {
                // The server epoch is in seconds, so it is scaled to milliseconds; a missing field
                // keeps the 0L default and yields 0.
                changedAtEpoch * 1000
            } catch (ignored: Throwable) {
                0L
            }
        }

    // Whole days since the epoch
    val date: Long
        get() {
            // Float division, then truncation: changedAtEpoch 172800 gives 172,800,000 ms, and
            // 172,800,000 / 86,400,000 = 2.0, so the result is 2.
            return try {
                (dateMilli / (60f * 60f * 24f * 1000f)).toLong()
            } catch (ignored: Throwable) {
                0L
            }
        }
}

/*
 * Response metadata whose start and end dates in yyyy-MM-dd form are converted to whole days since
 * the epoch, on the same day scale as Grade.date.
 */
package co.torvero.vida.model.grade

import co.torvero.vida.model.etc.Error
import com.google.gson.annotations.SerializedName

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

data class Meta(
        @SerializedName("start_date") val startDate: String = "",
        @SerializedName("end_date") val endDate: String = "",
        val error: Error? = null
) {
    /**
     * Parsing in UTC makes each date map to exact midnight, so the division below gives whole day
     * counts.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
    /**
     * Milliseconds in one day.
     */
    private val day = (60f * 60f * 24f * 1000f)

    val startEpoch: Long
        get() {
            // For example, "1970-01-03" parses to 172,800,000 ms, and dividing by day gives 2. An
            // empty or malformed string throws and yields 0.
            return try {
                (dateFormat.parse(startDate).time / day).toLong()
            } catch (ignored: Throwable) {
                0
            }
        }

    val endEpoch: Long
        get() {
            // Same conversion for endDate; the default empty string also falls back to 0.
            return try {
                (dateFormat.parse(endDate).time / day).toLong()
            } catch (ignored: Throwable) {
                0
            }
        }
}

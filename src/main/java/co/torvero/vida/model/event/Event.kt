/*
 * Describes one event parsed from JSON by Gson, with @SerializedName mapping snake_case keys, and
 * builds a period label from its two epochs.
 */
package co.torvero.vida.model.event

import co.torvero.vida.analytics.getEventPeriod
import co.torvero.vida.model.payment.PaymentItem

import com.google.gson.annotations.SerializedName

data class Event(
    val id: Int,
    val title: String,
    val subtitle: String,
    @SerializedName("start_time_epoch")
    val startTimeEpoch: Long,
    @SerializedName("end_time_epoch")
    val endTimeEpoch: Long,
    @SerializedName("content_url")
    val contentUrl: String,
    @SerializedName("thumbnail_url")
    val thumbnailUrl: String,
    @SerializedName("is_new")
    val isNew: Boolean,
    @SerializedName("is_end")
    val isEnd: Boolean,
    @SerializedName("payment_items")
    val paymentItems: List<PaymentItem>
) {

    // 이벤트 기간 출력
    val eventPeriod: String
        get() {
            // Computed on each read, with no backing field, by passing both epochs and the MM/dd
            // pattern to getEventPeriod.
            return getEventPeriod(startTimeEpoch, endTimeEpoch, "MM/dd")
        }
}

/*
 * Gson fills these flags from the JSON keys new_notice and new_event_notice; each is false by
 * default.
 */
package co.torvero.vida.model.settings

import com.google.gson.annotations.SerializedName

data class NotificationState(
        @SerializedName("new_notice")
        val isNoticeUpdated: Boolean = false,
        @SerializedName("new_event_notice")
        val isEventUpdated: Boolean = false
)

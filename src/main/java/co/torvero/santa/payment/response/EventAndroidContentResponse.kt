/*
 * Wraps the single event returned by event_android_contents/{id}.
 */
package co.torvero.santa.payment.response

data class EventAndroidContentResponse(
    val eventAndroidContent: AndroidContent
)

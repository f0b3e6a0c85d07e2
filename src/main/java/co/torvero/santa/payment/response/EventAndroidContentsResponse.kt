/*
 * Wraps a list of AndroidContent items as one response body.
 */
package co.torvero.santa.payment.response

data class EventAndroidContentsResponse(
    val eventAndroidContents: List<AndroidContent>
)

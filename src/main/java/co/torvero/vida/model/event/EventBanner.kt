/*
 * Holds a banner parsed by Gson, with the id, text, URL and payment item fields of Event but no
 * times or status flags.
 */
package co.torvero.vida.model.event

import co.torvero.vida.model.payment.PaymentItem

import com.google.gson.annotations.SerializedName

data class EventBanner(
    val id: Int,
    val title: String,
    val subtitle: String,
    @SerializedName("content_url")
    val contentUrl: String,
    @SerializedName("thumbnail_url")
    val thumbnailUrl: String,
    @SerializedName("payment_items")
    val paymentItems: List<PaymentItem>
)

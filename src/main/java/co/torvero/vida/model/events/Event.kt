/*
 * Gson-mapped event record whose raw offer type string is also exposed as an Offer.Type enum,
 * looked up anew on each read.
 */
package co.torvero.vida.model.events

import co.torvero.vida.model.offer.Offer

import com.google.gson.annotations.SerializedName

data class Event (
    val id: Int,
    val part: Int,
    @SerializedName("offer_type") val offerType: String,
    @SerializedName("offer_id") val offerId: Int,
    @SerializedName("theme_difficulty") val themeDifficulty: Int,
    val type: String,
    @SerializedName("occurred_at") val occurredAt: String,
    val element: EventElement
) {
    val enumOfferType: Offer.Type
        get() {
            return try {
                // Upper-cases to match enum constant names; any failed lookup yields NONE instead
                // of throwing.
                Offer.Type.valueOf(offerType.toUpperCase())
            } catch (e: Throwable) {
                Offer.Type.NONE
            }
        }
}

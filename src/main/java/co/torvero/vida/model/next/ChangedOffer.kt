/*
 * Gson-mapped description of a changed offer, with its JSON snake_case keys mapped to camelCase
 * properties.
 */
package co.torvero.vida.model.next

import com.google.gson.annotations.SerializedName

data class ChangedOffer(
    @SerializedName("offer_id")
    val offerId: Int,
    val title: String?,
    val subtitle: String?,
    @SerializedName("offer_type")
    val offerType: String?,
    @SerializedName("total_size")
    val totalSize: Int
)

/*
 * Both fields are nullable, and Gson omits null fields from its output unless serializeNulls is
 * set.
 */
package co.torvero.vida.model.offer

import com.google.gson.annotations.SerializedName

data class OfferParams(
    val part: Int? = null,
    @SerializedName("metadatum_id") val metadatumId: Int? = null
)

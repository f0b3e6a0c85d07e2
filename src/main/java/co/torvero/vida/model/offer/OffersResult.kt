/*
 * Holds a nullable offer list and its meta; reading meta never yields null, falling back to
 * Meta().
 */
package co.torvero.vida.model.offer

import co.torvero.vida.model.etc.Meta
import com.google.gson.annotations.SerializedName

data class OffersResult(
        val data: List<Offer>?,
        @SerializedName("meta")
        private val _meta: Meta?
) {
    val meta: Meta
        get() = _meta ?: Meta()
}

/*
 * Wraps a list of offers with its meta, using a default Meta() when the response omits it.
 */
package co.torvero.vida.model.specialoffer

import co.torvero.vida.model.etc.Meta

import com.google.gson.annotations.SerializedName

data class SpecialOfferResult(
    val data: List<SpecialOffer>?,
    @SerializedName("meta")
    private val _meta: Meta?
) {

    val meta: Meta
        get() = _meta ?: Meta()
}

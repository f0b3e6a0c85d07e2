/*
 * Holds one optional offer plus meta; a missing meta reads as a default Meta().
 */
package co.torvero.vida.model.offer

import co.torvero.vida.model.etc.Meta
import com.google.gson.annotations.SerializedName

data class OfferResult(
        val data: Offer? = null,
        @SerializedName("meta") private val _meta: Meta? = null) {
    val meta: Meta get() = _meta ?: Meta()
}

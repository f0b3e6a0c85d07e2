/*
 * Wraps a list of events and their meta, supplying a fresh Meta when the JSON has none.
 */
package co.torvero.vida.model.events

import co.torvero.vida.model.etc.Meta

import com.google.gson.annotations.SerializedName

data class EventsResult (
    val data: List<Event>,
    @SerializedName("meta") private val _meta: Meta?
) {
    val meta: Meta
        get() = _meta ?: Meta()
}

/*
 * Wraps a list of banners together with the Meta object sent beside it.
 */
package co.torvero.vida.model.event

import co.torvero.vida.model.etc.Meta

data class EventBannersResult(
    val data: List<EventBanner>,
    val meta: Meta
)

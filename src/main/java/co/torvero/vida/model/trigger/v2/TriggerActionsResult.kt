/*
 * Wraps a Trigger list and its Meta, defaulting to an empty list.
 */
package co.torvero.vida.model.trigger.v2

import co.torvero.vida.model.etc.Meta

data class TriggerActionsResult(
    val data: List<Trigger> = listOf(),
    val meta: Meta = Meta()
)

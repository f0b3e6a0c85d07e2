/*
 * Wraps one TriggerAction with its Meta; both default to empty instances.
 */
package co.torvero.vida.model.trigger.v2

import co.torvero.vida.model.etc.Meta

data class TriggerActionResult(
    val data: TriggerAction = TriggerAction(),
    val meta: Meta = Meta()
)

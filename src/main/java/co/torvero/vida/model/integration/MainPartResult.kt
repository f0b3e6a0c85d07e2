/*
 * Wraps a MainPart payload with its Meta, both defaulting to empty instances.
 */
package co.torvero.vida.model.integration

import co.torvero.vida.model.etc.Meta

data class MainPartResult(
    val data: MainPart = MainPart(),
    val meta: Meta = Meta()
)

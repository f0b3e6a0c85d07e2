/*
 * Pairs one TimeAttack payload with its response metadata.
 */
package co.torvero.vida.model.payment

import co.torvero.vida.model.etc.Meta

data class TimeAttackResult(
    val data: TimeAttack,
    val meta: Meta
)

/*
 * Holds a list of PaymentGroup entries and a Meta, both defaulting empty.
 */
package co.torvero.vida.model.payment

import co.torvero.vida.model.etc.Meta

data class PaymentItemGroupsResult(
  val data: List<PaymentGroup> = emptyList(),
  val meta: Meta = Meta()
)

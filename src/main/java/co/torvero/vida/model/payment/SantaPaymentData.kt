/*
 * Pairs one PaymentItemGroup with its status list and item contents. `items` defaults to empty, so
 * group and status alone suffice.
 */
package co.torvero.vida.model.payment

import co.torvero.santa.payment.response.PaymentItemContent
import co.torvero.santa.payment.response.PaymentItemGroup
import co.torvero.santa.payment.response.PaymentItemStatus

data class SantaPaymentData(
    val group: PaymentItemGroup,
    val status: List<PaymentItemStatus>,
    val items: List<PaymentItemContent> = emptyList()
)

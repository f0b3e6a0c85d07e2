/*
 * Immutable record of one payment item's status, tagged with a country, domain, group id and order
 * position.
 */
package co.torvero.santa.payment.response

import co.torvero.santa.shared.params.Country
import co.torvero.santa.shared.params.Domain

data class PaymentItemStatus(
    val id: Long,
    val country: Country,
    val domain: Domain,
    val paymentItemGroupId: String,
    val order: Int,
    val paymentItemId: Long,
    val client: String
)

/*
 * Holds one payment item group's id, name and two description texts, scoped by country, domain and
 * client, as an immutable value.
 */
package co.torvero.santa.payment.response

import co.torvero.santa.shared.params.Country
import co.torvero.santa.shared.params.Domain

data class PaymentItemGroup(
    val id: Long,
    val name: String,
    val description: String,
    val subDescription: String,
    val country: Country,
    val domain: Domain,
    val client: String
)

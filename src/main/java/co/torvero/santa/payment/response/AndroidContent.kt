/*
 * A banner or event entry tied to a payment item; dates stay raw strings that callers must parse.
 */
package co.torvero.santa.payment.response

import co.torvero.santa.shared.params.Country
import co.torvero.santa.shared.params.Domain

data class AndroidContent(
    val id: Long,
    val country: Country,
    val domain: Domain,
    val paymentItemId: Long,
    val title: String,
    val description: String,
    val thumbnailUrl: String,
    val contentUrl: String,
    val startDate: String,
    val endDate: String,
    val order: Int
)

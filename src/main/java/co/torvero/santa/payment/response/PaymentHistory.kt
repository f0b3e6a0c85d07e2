/*
 * Models one payment history entry with its prices, domain, language, paying client, method and
 * title.
 */
package co.torvero.santa.payment.response

import co.torvero.santa.shared.params.Domain
import co.torvero.santa.shared.params.Language

/**
 * Prices here are whole Ints, unlike the Float amounts in GooglePlayStoreApprove, and paidAt is
 * kept as an unparsed String.
 */
data class PaymentHistory(
    val id: Long,
    val paymentItemId: Long,
    val userId: String,
    val currency: String,
    val discountPrice: Int,
    val domain: Domain,
    val language: Language,
    val paidPrice: Int,
    val paidClient: String,
    val payMethod: String,
    val refundedPrice: Int,
    val paidAt: String,

    val title: String
)

/*
 * Carries one payment item's listing and pricing fields as an immutable value, scoped by domain,
 * country, client and platform.
 */
package co.torvero.santa.payment.response

import co.torvero.santa.shared.params.Country
import co.torvero.santa.shared.params.Domain

/**
 * As a data class, equality and hashing compare every field, timestamps included, and discountRate
 * is the only field that may be null.
 */
data class PaymentItemContent(
    val id: Long,
    val description: String,
    val contentUrl: String,
    val title: String,
    val subtitle: String,
    val paymentItemId: Long,
    val platform: String,
    val beforeDiscountPrice: Int,
    val currency: String,
    val price: Int,
    val discountRate: Float?,
    val isBest: Boolean,
    val isEvent: Boolean,
    val thumbnailUrl: String,
    val createdAt: String,
    val updatedAt: String,
    val domain: Domain,
    val country: Country,
    val client: String,
    val type: String,
    val inAppEnable:Boolean,
)

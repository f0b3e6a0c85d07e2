/*
 * Models each kind of entry a purchase listing can hold as one sealed hierarchy, so an exhaustive
 * `when` over PurchaseItem must cover Header, Category, Card and Countdown. The companion adds
 * integer type codes for those entries.
 */
package co.torvero.vida.model.payment

import co.torvero.vida.model.event.EventBanner

sealed class PurchaseItem {
    data class Header(
        val eventBanners: List<EventBanner>,
        val appReviews: List<AppReview>
    ) : PurchaseItem()

    data class Category(
        val name: String,
        val type: Payment.Type,
        val description: String,
        val subDescription: String
    ) : PurchaseItem()

    /**
     * Every field has a default, so `Card()` builds a placeholder with id -1. `hasSeenEvent` is
     * the only mutable field, and it still takes part in data-class equality.
     */
    data class Card(
        val id: Int = -1,
        val type: String = "",
        val title: String = "",
        val subtitle: String = "",
        val originalPrice: Int = 0,
        val discountedPrice: Int = 0,
        val discountPercent: Int = 0,
        val description: String = "",
        val amountMonthly: Int = 0,
        val periodMonth: String? = null,
        val androidProductId: String = "",
        val isBest: Boolean = false,
        val isEvent: Boolean = false,
        val thumbnailUrl: String = "",
        val contentUrl: String = "",
        var hasSeenEvent: Boolean = false
    ) : PurchaseItem() {
        /**
         * Recomputed from the `type` string through Payment.enumType on every read, never cached.
         */
        val enumType: Payment.Type
            get() = Payment.enumType(type)

        /**
         * Only the percent decides this. A card with discountPercent 0 reports false even when
         * discountedPrice differs from originalPrice.
         */
        val isDiscounted: Boolean
            get() = discountPercent > 0

        /**
         * Only positive ids count, so the default id -1 and 0 both report false.
         */
        val isInitialized: Boolean
            get() = id > 0

        val isSubscription: Boolean
            get() = Payment.isSubscription(enumType)
    }

    data class Countdown(
        val timeAttackEvent: Pair<String, Long>
    ): PurchaseItem()

    companion object {
        const val TYPE_HEADER = 0
        const val TYPE_CATEGORY = 1
        const val TYPE_CARD = 2
        const val TYPE_DISCOUNT = 3
    }
}

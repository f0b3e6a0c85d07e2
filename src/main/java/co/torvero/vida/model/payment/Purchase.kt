/*
 * Models each kind of row on a purchase screen as a subtype of one sealed class, so a `when` over
 * a `Purchase` can cover every case. The companion holds distinct integer codes from 0 to 7 for
 * those kinds. Item carries a full product record and is Parcelable. Its derived flags start from
 * its `type` string.
 */
package co.torvero.vida.model.payment

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.os.Parcelable
import co.torvero.vida.model.event.EventBanner
import kotlinx.android.parcel.Parcelize

/**
 * There are seven subtypes, and only this file can add more.
 */
sealed class Purchase {

    companion object {
        const val TYPE_EVENT_BANNERS = 0
        const val TYPE_APP_REVIEWS = 1
        const val TYPE_CATEGORY = 2
        const val TYPE_ITEM = 3
        const val TYPE_CATEGORY_HEADER = 4

        const val TYPE_COLLABORATION_ITEM = 5

        const val TYPE_TERMS = 6
        const val TYPE_LINK = 7
    }

    data class EventBanners(val data: List<EventBanner>) : Purchase()
    data class AppReviews(val data: List<AppReview>) : Purchase()
    data class CategoryHeader(val title: String, val subtitle: String) : Purchase()

    /**
     * A singleton with no data, so every `Category` row is equal to every other one.
     */
    object Category : Purchase()

    @SuppressLint("ParcelCreator")
    @Parcelize
    data class Item(
        val id: Int = -1,
        val type: String = "",
        val title: String = "",
        val subtitle: String = "",
        val originalPrice: Int = 0,
        val finalAmount: Int = 0,
        val discountedAmount: Int = 0,
        val discountPercent: Int = 0,
        val description: String = "",
        val amountMonthly: Int = 0,
        val amountDay: Int = 0,
        val periodMonth: String? = null,
        val androidProductId: String = "",
        val isBest: Boolean = false,
        val isEvent: Boolean = false,
        val thumbnailUrl: String = "",
        val contentUrl: String = "",
        val remainingCount: Int? = null,
        val payMethod: PaymentItem.PayMethod = PaymentItem.PayMethod.NONE,
        val limitedProductTitle: String? = null,
        val limitedProductSubtitle: String? = null,
        val limitedTimeInfo: LimitedTimeInfo = LimitedTimeInfo(),
        val couponDiscountRate: Int? = null,
        val couponDiscountType: String? = null,
        val thumbnailUrlTablet: String = "",
        val showDiscountBadge: Boolean = false,
        val thumbnailUrlV2: String? = null,
        val thumbnailUrlTabletV2: String? = null
    ) : Purchase(), Parcelable {

        // Both the default id -1 and 0 count as uninitialized.
        val isInitialized: Boolean
            get() = id > 0

        val isPaygo: Boolean
            get() = Payment.isPaygo(enumType)

        val isSubscribe: Boolean
            get() = Payment.isSubscribe(enumType)

        val isSubscription: Boolean
            get() = Payment.isSubscription(enumType)

        // Parsed again from `type` on each read. These getters are not constructor properties, so
        // they are not parcelled and not part of equality.
        val enumType: Payment.Type
            get() = Payment.enumType(type)

        val isCollaboration: Boolean
            get() = Payment.isCollaboration(enumType)

        val isNormalItem: Boolean
            get() = !isCollaboration && (isPaygo || isSubscribe)

        val isDiscounted: Boolean
            get() = discountPercent > 0

        val hasContentUrl: Boolean
            get() = contentUrl.isNotEmpty()

        // A count of 0 gives true, while -1 or null gives false.
        val hasRemainingCount: Boolean
            get() = remainingCount != null && remainingCount >= 0

        val isTimeAttackItem: Boolean
            get() = limitedTimeInfo.isTimeAttackItem()

        // For example, title "Pro\nPlan" with subtitle "1 year" gives "ProPlan 1 year".
        val realTitle
            get() = "$title $subtitle".replace("\n", "")
    }

    data class Term(val title: String = "", val description: String = "") : Purchase()

    data class Link(
        val isCard: Boolean,
        val topText: String,
        val bottomText: String,
        val image: Drawable?
    ) : Purchase()
}

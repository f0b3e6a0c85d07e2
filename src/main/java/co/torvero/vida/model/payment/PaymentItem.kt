/*
 * Holds one payment product read from JSON, with Gson's SerializedName keys mapping snake_case
 * names onto the properties. Every constructor parameter has a default, so the class also has a
 * no-argument constructor. Derived properties classify the item by passing its type string to
 * Payment.enumType and by parsing the raw pay-method string. toPurchaseItem then copies the data
 * into a Purchase.Item.
 */
package co.torvero.vida.model.payment

import com.google.gson.annotations.SerializedName
import java.util.Locale

data class PaymentItem(
    val id: Int = 0,
    val type: String = "",
    val title: String = "",
    val subtitle: String = "",
    val desc: String = "",
    @SerializedName("actual_amount")
        val actualAmount: Int = 0,
    @SerializedName("final_amount")
        val finalAmount: Int = 0,
    @SerializedName("discount_amount")
        val discountAmount: Int = 0,
    @SerializedName("dc_rate")
        val dcRate: Int = 0,
    @SerializedName("dc_amount")
        val dcAmount: Int? = null,
    @SerializedName("amount_month")
        val amountMonth: Int = 0,
    @SerializedName("period_month")
        val periodMonth: String? = null,
    @SerializedName("valid_questions")
        val validQuestions: Int? = null,
    val questions: String = "",
    val notes: String? = null,
    val exams: String? = null,
    @SerializedName("android_product_id")
        val androidProductId: String? = "",
    @SerializedName("is_best")
        val isBest: Boolean = false,
    @SerializedName("is_event")
        val isEvent: Boolean = false,
    @SerializedName("thumbnail_url")
        val thumbnailUrl: String? = null,
    @SerializedName("content_url")
        val contentUrl: String? = null,
    @SerializedName("remaining_count")
        val remainingCount: Int? = null,
    @SerializedName("pay_method")
        val _payMethod: String = "",
    @SerializedName("limited_product_title")
        val limitedProductTitle: String? = null,
    @SerializedName("limited_product_subtitle")
        val limitedProductSubtitle: String? = null,
    @SerializedName("limited_time_info")
        val limitedTimeInfo: LimitedTimeInfo? = null,
    @SerializedName("thumbnail_url_v2")
        val thumbnailUrlV2: String? = null,
    @SerializedName("thumbnail_url_tablet_v2")
        val thumbnailUrlTabletV2: String? = null
) {
    // NONE is the value payMethod falls back to when the raw string matches no constant.
    enum class PayMethod {
        NONE, IN_APP, IAMPORT
    }

    fun getEnumType() = Payment.enumType(type)

    // The raw string is upper-cased with the default locale and looked up by name, so "in_app"
    // gives IN_APP. valueOf throws for an empty or unknown name, and runCatching turns that into
    // NONE.
    val payMethod: PayMethod
        get() =
            runCatching { PayMethod.valueOf(_payMethod.uppercase(Locale.getDefault())) }.getOrDefault(PayMethod.NONE)

    val isCollaboItem
        get() = this.getEnumType() == Payment.Type.SUBSCRIBE_WITH_COUPON

    // True only for PAYGO or SUBSCRIBE. Each check calls Payment.enumType again.
    val isNormalItem
        get() = this.getEnumType() == Payment.Type.PAYGO
                || this.getEnumType() == Payment.Type.SUBSCRIBE

    // The first ten arguments are positional and the rest are named. Null strings become "", and a
    // null limitedTimeInfo becomes a default LimitedTimeInfo. remainingCount, the limited titles
    // and the v2 thumbnails stay nullable. questions, notes, exams, validQuestions and dcAmount
    // are not passed on.
    fun toPurchaseItem() =
        Purchase.Item(
            id,
            type,
            title,
            subtitle,
            actualAmount,
            finalAmount,
            discountAmount,
            dcRate,
            desc,
            amountMonth,
            periodMonth = periodMonth ?: "",
            androidProductId = androidProductId ?: "",
            isBest = isBest,
            isEvent = isEvent,
            thumbnailUrl = thumbnailUrl ?: "",
            contentUrl = contentUrl ?: "",
            remainingCount = remainingCount,
            payMethod = payMethod,
            limitedProductTitle = limitedProductTitle,
            limitedProductSubtitle = limitedProductSubtitle,
            limitedTimeInfo = limitedTimeInfo ?: LimitedTimeInfo(),
            thumbnailUrlV2 = thumbnailUrlV2,
            thumbnailUrlTabletV2 = thumbnailUrlTabletV2
        )
}

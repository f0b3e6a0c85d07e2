/*
 * Models a payment group read from JSON by Gson, with snake_case keys mapped onto its properties
 * and a transient status list kept out of serialization; its raw type string is turned into an
 * enum that drives both predicates.
 */
package co.torvero.vida.model.payment

import co.torvero.santa.payment.response.PaymentItemStatus
import com.google.gson.annotations.SerializedName

data class PaymentGroup(
    val id: Int = -1,
    val type: String = "",
    val name: String = "",
    val description: String = "",
    @SerializedName(value = "subdescription") val subDescription: String? = null,
    @SerializedName(value = "payment_items") val items: List<PaymentItem> = listOf(),
    @Transient val paymentItemStatus: List<PaymentItemStatus> = listOf()
) {
    // Unknown type strings fall back to NONE
    val enumType: Type get() = try {
        // Uppercasing lets "paygo" match PAYGO, while the default empty string makes valueOf
        // throw.
        Type.valueOf(type.toUpperCase())
    } catch (e: Exception) {
        Type.NONE
    }

    fun isCollabo() = enumType == Type.COLLABORATION
    /**
     * NONE and COLLABORATION groups are not normal items.
     */
    fun isNormalItem() = enumType == Type.PAYGO || enumType == Type.SUBSCRIBE
    enum class Type {
        NONE,
        SUBSCRIBE,
        PAYGO,
        COLLABORATION
    }
}

/*
 * Holds student data and optional meta, and turns them into analytics properties and a User
 * entity. Both conversions read meta through a non-null fallback, so an absent meta yields default
 * values.
 */
package co.torvero.vida.model.student

import co.torvero.vida.analytics.jsonOf
import co.torvero.vida.analytics.productSource
import co.torvero.vida.db.entity.User
import co.torvero.vida.model.etc.Meta
import co.torvero.vida.model.payment.Payment
import co.torvero.vida.model.payment.PaymentLevel
import com.google.gson.annotations.SerializedName
import org.json.JSONObject

data class StudentResult(
    val data: StudentData = StudentData(),
    @SerializedName("meta")
    private val _meta: Meta? = null
) {
    /**
     * Returns a new default Meta whenever the JSON had no meta.
     */
    val meta: Meta
        get() = _meta ?: Meta()

    /**
     * The paid value falls back to the NORMAL type name when meta has no level.
     */
    fun toMixpanelProps(): JSONObject =
        jsonOf(
            "\$email" to data.email,
            "\$last_name" to data.nickname,
            "pk" to data.pk,
            "id" to data.id,
            "paid" to (meta.level?.type ?: Payment.Type.NORMAL.name),
            "product" to productSource
        )

    fun toUser() =
        User(
            pk = data.pk,
            id = data.id,
            email = data.email,
            nickname = data.nickname ?: "",
            level = meta.level ?: PaymentLevel(),
            provider = data.provider,
            phoneNumber = data.phoneNumber ?: ""
        )
}

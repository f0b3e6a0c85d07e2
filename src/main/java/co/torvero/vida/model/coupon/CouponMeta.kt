/*
 * Holds a coupon reply's error, which defaults to a preset empty-meta Error.
 */
package co.torvero.vida.model.coupon

import co.torvero.vida.model.etc.Error

data class CouponMeta(
    val error: Error? = Error(
        errorMessage = "Meta가 비어있음"
    )
)

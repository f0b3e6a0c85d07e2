/*
 * Pairs the PaymentLevel data from a coupon reply with its CouponMeta.
 */
package co.torvero.vida.model.coupon

import co.torvero.vida.model.payment.PaymentLevel

class CouponResult(
    val data: PaymentLevel,
    val meta: CouponMeta
)

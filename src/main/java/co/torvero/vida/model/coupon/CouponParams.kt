/*
 * Wraps one coupon code string, which is private to the class.
 */
package co.torvero.vida.model.coupon

data class CouponParams(
    private val code: String
)

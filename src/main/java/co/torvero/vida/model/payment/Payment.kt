/*
 * Maps a level string to a payment Type and classifies types with simple predicates; isPaid covers
 * both subscription kinds and PAYGO.
 */
package co.torvero.vida.model.payment

object Payment {
    enum class Type {
        NONE,
        NORMAL,
        SUBSCRIBE,
        SUBSCRIBE_WITH_COUPON,
        PAYGO,
        ANONYMOUS
    }

    /**
     * Matches regardless of case, so "paygo" gives PAYGO; any unknown name gives NONE instead of
     * throwing.
     */
    fun enumType(level: String): Type {
        return try {
            Type.valueOf(level.toUpperCase())
        } catch (e: Throwable) {
            Type.NONE
        }
    }

    fun isAnonymous(type: Type): Boolean {
        return type == Type.ANONYMOUS
    }

    fun isCollaboration(type: Type): Boolean {
        return type == Type.SUBSCRIBE_WITH_COUPON
    }

    fun isPaid(type: Type): Boolean {
        return when (type) {
            Type.SUBSCRIBE, Type.SUBSCRIBE_WITH_COUPON, Type.PAYGO -> true
            else -> false
        }
    }

    fun isPaygo(type: Type): Boolean {
        return type == Type.PAYGO
    }

    fun isSubscribe(type: Type): Boolean {
        return type == Type.SUBSCRIBE
    }

    /**
     * Unlike isSubscribe, this also counts SUBSCRIBE_WITH_COUPON.
     */
    fun isSubscription(type: Type): Boolean {
        return type == Type.SUBSCRIBE || type == Type.SUBSCRIBE_WITH_COUPON
    }
}

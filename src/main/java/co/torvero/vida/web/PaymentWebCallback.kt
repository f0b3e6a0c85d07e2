package co.torvero.vida.web

/**
 * What a payment page reports through SantaToeicBridge.
 */
interface PaymentWebCallback {
    /** The payment went through: the revenue is tracked. */
    fun successPayment()

    /** The payment flow is over: the screen goes on to the main screen. */
    fun completePayment()
}

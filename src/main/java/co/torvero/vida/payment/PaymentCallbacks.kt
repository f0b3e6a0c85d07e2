package co.torvero.vida.payment

/**
 * Outcome of the web checkout, as PaymentJsBridge reads it from the page's messages.
 */
interface PaymentCallbacks {
    /** The payment went through. */
    fun onSuccess()

    /** The user went back to the pricing page. */
    fun onCancel()

    /** The payment failed, or the page's message could not be read. */
    fun onFailure()
}

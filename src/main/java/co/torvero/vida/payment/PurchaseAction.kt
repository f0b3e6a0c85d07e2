package co.torvero.vida.payment

/**
 * A click action of the purchase list, handed to the binding layouts as their onClick variable.
 */
interface PurchaseAction {
    fun invoke()
}

package co.torvero.vida.payment

/**
 * The click on the purchase screen's external link.
 */
interface ExternalLinkClickListener : PurchaseAction

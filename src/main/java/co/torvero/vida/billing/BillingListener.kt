package co.torvero.vida.billing

import com.android.billingclient.api.Purchase

/**
 * What BillingManager reports to its screen, on the main thread.
 */
interface BillingListener {
    /** The connection to Google Play is set up. */
    fun onBillingClientSetupFinished()

    /** Google Play reported purchases that went through. */
    fun onPurchasesUpdated(purchases: List<Purchase>)

    /** A purchase was consumed, or not: result is the Google Play response code. */
    fun onConsumeFinished(purchase: Purchase, purchaseToken: String, result: Int)
}

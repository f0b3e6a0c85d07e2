// Stand-in for Google Play Billing Library 1.x's BillingClient (not served by any registry): no Play
// Store. The connection sets up with OK, nothing has been bought, sku queries find nothing, and a
// purchase flow is cancelled by the user, unless a test has called setTestPurchase. Listeners are
// called on the main thread.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

class BillingClient private constructor(private val purchasesUpdatedListener: PurchasesUpdatedListener?) {
    /** The response codes (the values of the real library, as analytics' getBillingErrorType reads them). */
    object BillingResponse {
        const val SERVICE_DISCONNECTED = -1
        const val OK = 0
        const val USER_CANCELED = 1
        const val SERVICE_UNAVAILABLE = 2
        const val BILLING_UNAVAILABLE = 3
        const val ITEM_UNAVAILABLE = 4
        const val DEVELOPER_ERROR = 5
        const val ERROR = 6
        const val ITEM_ALREADY_OWNED = 7
        const val ITEM_NOT_OWNED = 8
    }

    object SkuType {
        const val INAPP = "inapp"
        const val SUBS = "subs"
    }

    class Builder internal constructor() {
        private var listener: PurchasesUpdatedListener? = null

        fun setListener(listener: PurchasesUpdatedListener): Builder = apply { this.listener = listener }

        fun build(): BillingClient = BillingClient(listener)
    }

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /** Purchases bought through this client and not consumed yet, with their sku type. */
    private val owned = ArrayList<Pair<String?, Purchase>>()

    var isReady: Boolean = false
        private set

    fun startConnection(listener: BillingClientStateListener) {
        isReady = true
        mainHandler.post { listener.onBillingSetupFinished(BillingResponse.OK) }
    }

    fun endConnection() {
        isReady = false
    }

    /** Answers OK (the flow was launched); its outcome comes through the PurchasesUpdatedListener. */
    fun launchBillingFlow(activity: Activity?, params: BillingFlowParams): Int {
        if (!isReady) return BillingResponse.SERVICE_DISCONNECTED
        val purchase = testPurchase
        testPurchase = null
        if (purchase != null) owned += params.skuType to purchase
        mainHandler.post {
            if (purchase != null) purchasesUpdatedListener?.onPurchasesUpdated(BillingResponse.OK, listOf(purchase))
            else purchasesUpdatedListener?.onPurchasesUpdated(BillingResponse.USER_CANCELED, null)
        }
        return BillingResponse.OK
    }

    fun queryPurchases(skuType: String?): Purchase.PurchasesResult =
        if (!isReady) Purchase.PurchasesResult(BillingResponse.SERVICE_DISCONNECTED, null)
        else Purchase.PurchasesResult(BillingResponse.OK, owned.filter { it.first == skuType }.map { it.second })

    fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) {
        val ready = isReady
        mainHandler.post {
            if (ready) listener.onSkuDetailsResponse(BillingResponse.OK, emptyList())
            else listener.onSkuDetailsResponse(BillingResponse.SERVICE_DISCONNECTED, null)
        }
    }

    fun consumeAsync(purchaseToken: String, listener: ConsumeResponseListener) {
        val code = when {
            !isReady -> BillingResponse.SERVICE_DISCONNECTED
            owned.removeAll { it.second.purchaseToken == purchaseToken } -> BillingResponse.OK
            else -> BillingResponse.ITEM_NOT_OWNED
        }
        mainHandler.post { listener.onConsumeResponse(code, purchaseToken) }
    }

    companion object {
        private var testPurchase: Purchase? = null

        @JvmStatic
        fun newBuilder(context: Context): Builder = Builder()

        /**
         * Stand-in only (the real library has no such method), for a test's own use; nothing in the
         * app calls it. The next launchBillingFlow of any client then reports OK with this purchase,
         * which that client owns until it is consumed. null withdraws it.
         */
        @JvmStatic
        fun setTestPurchase(purchase: Purchase?) {
            testPurchase = purchase
        }
    }
}

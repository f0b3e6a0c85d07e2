// Stand-in for Google Play Billing Library 1.x's BillingClientStateListener (not served by any registry).
package com.android.billingclient.api

interface BillingClientStateListener {
    fun onBillingSetupFinished(responseCode: Int)

    fun onBillingServiceDisconnected()
}

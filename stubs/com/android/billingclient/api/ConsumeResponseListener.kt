// Stand-in for Google Play Billing Library 1.x's ConsumeResponseListener (not served by any registry).
package com.android.billingclient.api

fun interface ConsumeResponseListener {
    fun onConsumeResponse(responseCode: Int, purchaseToken: String?)
}

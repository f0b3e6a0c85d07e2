// Stand-in for Google Play Billing Library 1.x's Purchase (not served by any registry): a purchase
// read from its JSON (orderId, packageName, productId, purchaseToken), as the Play Store gives it.
package com.android.billingclient.api

import org.json.JSONException
import org.json.JSONObject

class Purchase @Throws(JSONException::class) constructor(val originalJson: String, val signature: String) {
    private val json = JSONObject(originalJson)

    val orderId: String
        get() = json.optString("orderId")

    val packageName: String
        get() = json.optString("packageName")

    val sku: String
        get() = json.optString("productId")

    val purchaseToken: String
        get() = json.optString("token", json.optString("purchaseToken"))

    class PurchasesResult internal constructor(val responseCode: Int, val purchasesList: List<Purchase>?)
}

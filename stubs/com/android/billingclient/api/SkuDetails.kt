// Stand-in for Google Play Billing Library 1.x's SkuDetails (not served by any registry): read from
// its JSON. The stand-in BillingClient finds no sku, so only a test makes one.
package com.android.billingclient.api

import org.json.JSONException
import org.json.JSONObject

class SkuDetails @Throws(JSONException::class) constructor(val originalJson: String) {
    private val json = JSONObject(originalJson)

    val sku: String
        get() = json.optString("productId")

    val type: String
        get() = json.optString("type")

    val price: String
        get() = json.optString("price")

    val priceAmountMicros: Long
        get() = json.optLong("price_amount_micros")

    val priceCurrencyCode: String
        get() = json.optString("price_currency_code")

    val title: String
        get() = json.optString("title")

    val description: String
        get() = json.optString("description")
}

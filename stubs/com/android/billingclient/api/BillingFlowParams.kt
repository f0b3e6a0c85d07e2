// Stand-in for Google Play Billing Library 1.x's BillingFlowParams (not served by any registry).
package com.android.billingclient.api

class BillingFlowParams private constructor(val sku: String?, val skuType: String?) {
    class Builder internal constructor() {
        private var sku: String? = null
        private var skuType: String? = null

        fun setSku(sku: String): Builder = apply { this.sku = sku }

        fun setType(type: String): Builder = apply { skuType = type }

        fun build(): BillingFlowParams = BillingFlowParams(sku, skuType)
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}

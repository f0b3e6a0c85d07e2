// Stand-in for the AppsFlyer SDK (not served by any registry): tracks nothing.
package com.appsflyer

import android.app.Application
import android.content.Context

class AppsFlyerLib private constructor() {
    fun startTracking(application: Application?, key: String?) = Unit

    fun setCurrencyCode(currencyCode: String?) = Unit

    fun trackEvent(context: Context?, eventName: String?, eventValues: Map<String, Any?>?) = Unit

    companion object {
        private val instance = AppsFlyerLib()

        @JvmStatic
        fun getInstance(): AppsFlyerLib = instance
    }
}

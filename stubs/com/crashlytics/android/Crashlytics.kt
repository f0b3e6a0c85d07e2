// Stand-in for Fabric Crashlytics (not served by any registry): nothing is reported; exceptions are
// only written to the Android log.
package com.crashlytics.android

import android.util.Log

object Crashlytics {
    private const val TAG = "Crashlytics"

    @JvmStatic
    fun logException(throwable: Throwable?) {
        Log.w(TAG, "logException (not reported: stand-in)", throwable)
    }
}

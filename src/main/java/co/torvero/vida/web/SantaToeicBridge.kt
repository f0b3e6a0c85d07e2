package co.torvero.vida.web

import android.app.Activity
import android.webkit.JavascriptInterface

/**
 * The "SantaToeic" object of the payment pages. The page calls it on the web view's background
 * thread, so each call is handed to the screen on its main thread.
 */
class SantaToeicBridge(
    private val activity: Activity,
    private val callback: PaymentWebCallback
) {
    @JavascriptInterface
    fun successPayment() = activity.runOnUiThread { callback.successPayment() }

    @JavascriptInterface
    fun completePayment() = activity.runOnUiThread { callback.completePayment() }
}

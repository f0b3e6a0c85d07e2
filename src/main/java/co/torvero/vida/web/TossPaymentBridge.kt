package co.torvero.vida.web

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.webkit.JavascriptInterface

/**
 * The "TossPaymentInterface" object of the payment pages: the page hands over the Toss app's URL
 * for the payment, and the URL of the web page to show instead when no app can open it.
 */
class TossPaymentBridge(
    private val activity: Activity,
    private val callbacks: WebCallbacks
) {
    @JavascriptInterface
    fun openTossApp(appUrl: String, fallbackUrl: String) = activity.runOnUiThread {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(appUrl)))
        } catch (e: ActivityNotFoundException) {
            callbacks.loadUrl(fallbackUrl)
        }
    }
}

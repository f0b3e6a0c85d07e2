package co.torvero.vida.web

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import co.torvero.vida.app.VidaApp
import com.f2prateek.rx.preferences2.RxSharedPreferences
import javax.inject.Inject

/**
 * Web view client of the payment pages. Each page that finishes loading calls onReady, which hands
 * the page what it needs (item and tokens). Web links load in place; links in other schemes (card,
 * bank and payment apps) go to the system, and an intent: link whose app is missing falls back to
 * its browser URL.
 */
class PaymentWebViewClient(
    private val activity: Activity,
    private val onReady: () -> Unit
) : WebViewClient() {

    /** Set by the app component when the client is made. */
    @Inject
    lateinit var pref: RxSharedPreferences

    init {
        VidaApp.appComponent.inject(this)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        onReady()
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean = handleUrl(view, url)

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean =
        handleUrl(view, request?.url?.toString())

    private fun handleUrl(view: WebView?, url: String?): Boolean {
        val uri = url?.let { Uri.parse(it) } ?: return false
        if (uri.scheme == "http" || uri.scheme == "https") {
            return false
        }
        val intent = if (uri.scheme == "intent") Intent.parseUri(url, Intent.URI_INTENT_SCHEME).apply {
            // A page may only open what a browser could: no named component or selector.
            addCategory(Intent.CATEGORY_BROWSABLE)
            component = null
            selector = null
        }
        else Intent(Intent.ACTION_VIEW, uri)
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            intent.getStringExtra("browser_fallback_url")?.let { view?.loadUrl(it) }
        }
        return true
    }
}

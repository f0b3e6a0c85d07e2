package co.torvero.vida.settings

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.lifecycle.ViewModelProviders
import co.torvero.vida.app.VidaApp
import co.torvero.vida.util.loadHelpCenterUrl
import co.torvero.vida.util.disposedBy
import co.torvero.vida.util.observeOnMainThread
import co.torvero.vida.viewmodel.AppViewModelFactory
import co.torvero.vida.viewmodel.BaseActivity
import javax.inject.Inject
import ooo.langoo.santatoeic.R

class HelpCenterActivity : BaseActivity() {

    /**
     * Lazy, so viewModelFactory is read on first use rather than at construction, when the
     * lateinit field is not yet set.
     */
    private val helpCenterViewModel by lazy { ViewModelProviders.of(this, viewModelFactory).get(HelpCenterViewModel::class.java) }

    @Inject lateinit var viewModelFactory: AppViewModelFactory

    fun injectAll() {
        inject()
    }

    override fun inject() {
        VidaApp.appComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_helpcenter)
        findViewById<WebView>(R.id.webView).let {
            val ws = it.settings
            ws.javaScriptEnabled = true
            ws.domStorageEnabled = true

            // Shows the progress bar while a page loads and hides the web view until it is done
            it.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                    view?.visibility = View.VISIBLE
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
                    view?.visibility = View.INVISIBLE
                }
            }
        }

        // Without a URL in the intent, the help center URL is loaded first; failure closes the screen
        when (val baseUrl = intent.getStringExtra("key_help_center_url")) {
            null -> loadHelpCenterUrl().subscribe({ showHelpCenter(it) }, { finish() }).disposedBy(disposables)
            else -> showHelpCenter(baseUrl)
        }
    }

    private fun showHelpCenter(baseUrl: String) {
        // The URL is loaded only after user and purchase history both arrive. Results move to the
        // main thread because WebView must be used there. On error the trace is printed and the
        // screen closes.
        helpCenterViewModel
                .getUri(baseUrl)
                .observeOnMainThread()
                .subscribe({ loadUrl(it) }, { it.printStackTrace(); finish() })
                .disposedBy(disposables)
    }

    private fun loadUrl(uri: Uri) {
        findViewById<WebView>(R.id.webView).loadUrl(uri.toString())
    }

}

/*
 * Shows a checkout web page in a WebView and connects it to the app's stored tokens and payment
 * callbacks. When PaymentWebViewClient calls back, both tokens are loaded together and passed with
 * the item id into the page through a javascript: URL, but only if the WebView is still on the
 * checkout host. The page answers through three JavaScript bridges. PaymentJsBridge turns posted
 * JSON into onSuccess, onCancel or onFailure. Success records revenue for the item and reopens
 * MainActivity with a success flag, while cancel and failure only close the screen.
 */
package co.torvero.vida.payment

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.core.os.bundleOf
import co.torvero.vida.app.VidaApp
import co.torvero.vida.bug.Bug
import co.torvero.vida.main.MainActivity
import co.torvero.vida.model.payment.Purchase
import co.torvero.vida.repository.SantaRepository
import co.torvero.vida.util.disposedBy
import co.torvero.vida.util.observeOnMainThread
import co.torvero.vida.util.start
import co.torvero.vida.util.trackRevenue
import co.torvero.vida.viewmodel.BaseActivity
import co.torvero.vida.web.PaymentWebCallback
import co.torvero.vida.web.PaymentWebViewClient
import co.torvero.vida.web.SantaToeicBridge
import co.torvero.vida.web.TossPaymentBridge
import co.torvero.vida.web.WebActivity
import co.torvero.vida.web.WebCallbacks
import io.reactivex.rxkotlin.Singles
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_payment.*
import ooo.langoo.santatoeic.R

class PaymentActivity : BaseActivity(), PaymentWebCallback,
	WebCallbacks, PaymentCallbacks {

	@Inject lateinit var repo: SantaRepository
	@Inject lateinit var bug: Bug

	/**
	 * Null when the intent lacks the extra; the JavaScript call then receives the text 'null' as
	 * the item id.
	 */
	private val item: Purchase.Item? by lazy {
		intent.getParcelableExtra<Purchase.Item>(WebActivity.KEY_PURCHASE_ITEM)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_payment)
		setSupportActionBar(toolbar)
		supportActionBar?.apply {
			setDisplayHomeAsUpEnabled(true)
			title = getString(R.string.payment)
		}
		toolbar.setNavigationOnClickListener { finish() }
		setupWebView()
	}

	@SuppressLint("JavascriptInterface", "SetJavaScriptEnabled")
	private fun setupWebView() {
		WebView.setWebContentsDebuggingEnabled(false)

		// hands the selected item id and the tokens over to the payment page
		paymentWebView.webViewClient = PaymentWebViewClient(this) {
			// zip emits only when both token loads succeed; if either fails, the error goes to
			// bug::post and nothing is passed to the page.
			Singles.zip(repo.loadAccessToken(), repo.loadRefreshToken())
			.observeOnMainThread()
			.subscribe({ (accessToken, refreshToken) ->
				if (isPaymentPage(paymentWebView.url)) {
					paymentWebView.loadUrl("javascript:__setPaymentItemIdWithToken__('${item?.id}', '${accessToken}', '${refreshToken}', 'Android')")
				}
			}, bug::post)
			.disposedBy(disposables)
		}

		paymentWebView.settings.apply {
			javaScriptEnabled = true
			domStorageEnabled = true
		}
		// Each name becomes a global object in the page's JavaScript; this activity serves as both
		// callback arguments for the first two bridges.
		paymentWebView.addJavascriptInterface(
			SantaToeicBridge(this, this), "SantaToeic")

		paymentWebView.addJavascriptInterface(
			TossPaymentBridge(this,this), "TossPaymentInterface")

		paymentWebView.addJavascriptInterface(
			PaymentJsBridge(this), "appBridge")

		// Blocks any http resource requested by the https checkout page.
		paymentWebView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
		CookieManager.getInstance().apply {
			setAcceptCookie(true)
			setAcceptThirdPartyCookies(paymentWebView, true)
		}
		// Called last, so the settings and bridges are in place before the first page loads.
		loadWeb()
	}

	private fun loadWeb() = paymentWebView.loadUrl(
		PAYMENT_URL
	)

	private fun isPaymentPage(url: String?): Boolean {
		val uri = url?.let { Uri.parse(it) } ?: return false
		val base = Uri.parse(PAYMENT_URL)
		return uri.scheme.equals(base.scheme, ignoreCase = true) &&
			uri.host.equals(base.host, ignoreCase = true)
	}

	companion object {
		private const val PAYMENT_URL = "https://checkout.example/payment"
	}

	override fun completePayment() {
		// FLAG_ACTIVITY_CLEAR_TOP returns to an existing MainActivity in the task, and the bundle
		// tells it that payment succeeded.
		start<MainActivity>(
			flags = Intent.FLAG_ACTIVITY_CLEAR_TOP,
			args = bundleOf("key_success_payment" to true)
		)
		finish()
	}

	override fun onCancel() {
		finish()
	}

	override fun onFailure() {
		finish()
	}

	override fun inject() {
		VidaApp.appComponent.inject(this)
	}

	override fun loadUrl(url: String) {
		// Bridge callbacks can arrive off the main thread, and WebView methods must run on the UI
		// thread.
		runOnUiThread {
			paymentWebView.loadUrl(url)
		}
	}

	override fun onSuccess() {
		// Revenue is recorded before completePayment finishes this activity.
		successPayment()
		completePayment()
	}

	override fun successPayment() {
		// With no item, no revenue is tracked, but onSuccess still completes the payment.
		item?.let {
			trackRevenue(it)
		}
	}
}

/*
 * Shows an event page in a WebView and lets the user book and pay for the Purchase.Item passed in
 * the launching intent. onCreate sets up the toolbar and purchase button, starts watching the view
 * model's booking state, configures the WebView with two JavaScript bridges, then loads the event
 * URL. Tapping purchase calls vm.booking. The Booked state moves the WebView to the payment page,
 * whose page-ready callback pushes the item id and user token into the page. The bridges report
 * back through loadUrl, successPayment and completePayment, and the last of these returns to
 * MainActivity.
 */
package co.torvero.vida.settings.event

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProviders
import common.android.ext.lifecycle.observe
import common.android.ext.view.load
import co.torvero.vida.analytics.bundle
import co.torvero.vida.app.VidaApp
import co.torvero.vida.bug.Bug
import co.torvero.vida.db.entity.User
import co.torvero.vida.main.MainActivity
import co.torvero.vida.model.payment.PaymentLevel
import co.torvero.vida.model.payment.Purchase
import co.torvero.vida.sign.intro.SignBeforeActivity
import co.torvero.vida.util.disposedBy
import co.torvero.vida.util.gone
import co.torvero.vida.util.getGray300
import co.torvero.vida.util.observeOnMainThread
import co.torvero.vida.util.safeShow
import co.torvero.vida.util.start
import co.torvero.vida.util.toast
import co.torvero.vida.util.trackRevenue
import co.torvero.vida.util.visible
import co.torvero.vida.viewmodel.AppViewModelFactory
import co.torvero.vida.viewmodel.BaseActivity
import co.torvero.vida.web.PaymentWebCallback
import co.torvero.vida.web.PaymentWebViewClient
import co.torvero.vida.web.SantaToeicBridge
import co.torvero.vida.web.TossPaymentBridge
import co.torvero.vida.web.WebCallbacks
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_event_detail.*
import ooo.langoo.santatoeic.R

/**
 * The activity is its own PaymentWebCallback and WebCallbacks, so both bridges built in
 * setupWebView call the overrides at the end of the class.
 */
class EventDetailActivity: BaseActivity(), PaymentWebCallback, WebCallbacks {

    companion object {
        const val KEY_EVENT_DETAIL_URL = "key_event_detail_url"
    }

    /**
     * Filled by the app component in inject(); vm reads vmf lazily, so vm and bug can only be used
     * after injection has run.
     */
    @set:Inject lateinit var vmf: AppViewModelFactory
    @set:Inject lateinit var bug: Bug

    /**
     * A missing extra gives a default Purchase.Item; the isInitialized checks in updateEventState
     * and in the page-ready callback decide whether that item is used.
     */
    private val item by lazy { intent.getParcelableExtra<Purchase.Item>("key_payment_data") ?: Purchase.Item() }
    private val contentUrl by lazy { intent.getStringExtra(KEY_EVENT_DETAIL_URL) ?: "" }
    private val vm by lazy { ViewModelProviders.of(this, vmf)[BookingViewModel::class.java] }
    /**
     * Built on first use and reused for every tap by a signed-out user; the positive button
     * dismisses it and opens SignBeforeActivity.
     */
    private val induceSignUpDialog by lazy {
        with(this) {
            AlertDialog.Builder(this, androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog_Alert).apply {
                setTitle(getString(R.string.induce_signup_dialog_title))
                setMessage(getString(R.string.induce_signup_dialog_message))
                setPositiveButton(
                    getString(R.string.induce_signup_positive_button)
                ) { di, _ ->
                    di?.dismiss()
                    goToSignUp()
                }
                setNegativeButton(
                    getString(android.R.string.cancel)
                ) { di, _ -> di?.dismiss() }
            }.create()
        }
    }

    override fun inject() {
        VidaApp.appComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_event_detail)

        // setupToolbar runs after setContentView because it touches the layout's views, and the
        // WebView client and bridges are set before the first load so the page-ready callback and
        // the JavaScript interfaces already exist.
        setupToolbar()
        observeBookState()
        setupWebView()
        loadPaymentPage()
    }

    private fun setupToolbar() {
        toolbar.setNavigationOnClickListener { onBackPressed() }
        updateEventState()
    }

    private fun observeBookState() {
        observe(vm.bookState) {
            when(it) {
                // Loading shows the spinner; Booked and Error both hide it again.
                BookingViewModel.BookState.Loading -> progress.visible()
                BookingViewModel.BookState.Booked ->  {
                    progress.gone()
                    // After a booking succeeds the WebView leaves the event page for the payment
                    // page, and the purchase button is hidden.
                    webView.loadUrl("https://web-payment.example/payment")
                    btnPurchase.gone()
                }
                is BookingViewModel.BookState.Error -> {
                    progress.gone()
                    // An error is both reported through bug and shown to the user as a toast.
                    bug.post(Throwable(it.message))
                    toast(it.message)
                }
            }
        }
    }

    private fun updateEventState() {
        // For an uninitialised item this returns before the purchase button is made visible or
        // given a listener.
        if (item.isInitialized.not()) return

        btnPurchase.visible()

        // This runs again on each user emission, so the click listener and button state are
        // replaced every time.
        observe(vm.user) { res ->
            val state = res?.body?.toUser() ?: User(level = PaymentLevel())
            val isLoggedOut = state.isAnonymous

            btnPurchase.setOnClickListener {
                if (isLoggedOut) induceSignUpDialog.safeShow(this)
                else {
                    toolbar.title = getString(R.string.payment)
                    vm.booking(item.id)
                }
            }

            when {
                // The order matters: a paid-paygo user looking at a subscription item gets a
                // disabled button even if the item is also a collaboration. Otherwise
                // collaboration items show their coupon count, and any other item hides the
                // button.
                state.level.isPaidPaygo && item.isSubscription -> {
                    val getString = getString(R.string.purchase_disable_button_text)
                    disablePurchaseBtn(getString)
                }
                item.isCollaboration -> setBtnPurchaseWith(item.remainingCount)
                else -> btnPurchase.gone()
            }
        }
    }

    private fun disablePurchaseBtn(text: String) {
        btnPurchase.text = text
        btnPurchase.setBackgroundColor(getGray300())
        btnPurchase.isEnabled = false
    }

    private fun setBtnPurchaseWith(remainingCount: Int?) {
        // A remainingCount of 0 disables the button as sold out. Any other value, null included,
        // is formatted into the coupon string; for example, 3 fills the string's placeholder with
        // 3.
        when (remainingCount) {
            0 -> {
                val getString = getString(R.string.coupon_sold_out_button)
                disablePurchaseBtn(getString)
            }
            else -> {
                val purchaseWithCouponString = getString(R.string.purchase_with_coupon_count)
                btnPurchase.text = String.format(purchaseWithCouponString, remainingCount)
            }
        }
    }

    private fun goToSignUp() {
        start(SignBeforeActivity::class, bundleOf("key_intro_come_from" to "purchase"))
    }

    @SuppressLint("JavascriptInterface", "SetJavaScriptEnabled")
    private fun setupWebView() {
        WebView.setWebContentsDebuggingEnabled(false)

        // Once the page is ready, hands the item id and the user token to the payment page
        webView.webViewClient = PaymentWebViewClient(this) {
            // This emits only while the item is initialised. The token is handed to the page
            // function on the main thread, and the subscription is tied to disposables.
            vm.token
                .filter { item.isInitialized }
                .observeOnMainThread()
                .subscribe({ token ->
                    webView.loadUrl("javascript:__setPaymentItemIdWithToken__('${item.id}', '$token')")
                }, bug::post)
                .disposedBy(disposables)
        }

        webView.settings.run {

            // JavaScript and DOM storage must be on for the payment page and both bridges to run.
            javaScriptEnabled = true
            domStorageEnabled = true

            // The page reaches these objects as the globals SantaToeic and TossPaymentInterface.
            webView.addJavascriptInterface(
                SantaToeicBridge(this@EventDetailActivity, this@EventDetailActivity),
                "SantaToeic"
            )
            webView.addJavascriptInterface(
                TossPaymentBridge(this@EventDetailActivity, this@EventDetailActivity),
                "TossPaymentInterface"
            )

            mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW

            // CookieManager is a process-wide singleton, so setAcceptCookie also applies to other
            // WebViews; third-party cookies are enabled only for this one.
            with(CookieManager.getInstance()) {
                setAcceptCookie(true)
                setAcceptThirdPartyCookies(webView, true)
            }
        }
    }

    private fun loadPaymentPage() = webView.load(contentUrl)

    /**
     * Bridge methods can be called off the UI thread, so the load is posted to it.
     */
    override fun loadUrl(url: String) = runOnUiThread { webView.loadUrl(url) }
    override fun successPayment() = trackRevenue(item)
    /**
     * Returns to MainActivity, clearing the activities above it, with a flag telling it the
     * payment succeeded.
     */
    override fun completePayment() = start(MainActivity::class, Intent.FLAG_ACTIVITY_CLEAR_TOP, bundle {
        putBoolean("key_success_payment", true)
    })
}

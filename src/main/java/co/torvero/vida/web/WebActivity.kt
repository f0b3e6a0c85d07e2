/*
 * Displays web content chosen by intent extras and optionally offers a purchase or link button at
 * the bottom. onCreate inflates the layout, then configures the toolbar, the bottom button and the
 * WebView client, starts observing the view model's booking state, and only then loads content.
 * Tapping the purchase button asks the view model to book the item, and a successful booking opens
 * PaymentActivity with that item. onResume and onPause record enter and leave events into the
 * content action queue, and onPause flushes them.
 */
package co.torvero.vida.web

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.RequiresApi
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProviders
import co.torvero.vida.analytics.getCurrentTimeMillis
import co.torvero.vida.app.VidaApp
import co.torvero.vida.bug.Bug
import co.torvero.vida.consumption.ContentActionQueue
import co.torvero.vida.db.SantaDBManager
import co.torvero.vida.db.entity.User
import co.torvero.vida.model.consumption.ContentAction
import co.torvero.vida.model.payment.Purchase
import co.torvero.vida.model.specialoffer.SpecialOffer
import co.torvero.vida.model.trigger.v2.CustomData
import co.torvero.vida.payment.PaymentActivity
import co.torvero.vida.util.browse
import co.torvero.vida.util.disposedBy
import co.torvero.vida.util.getGray300
import co.torvero.vida.util.gone
import co.torvero.vida.util.observeOnMainThread
import co.torvero.vida.util.start
import co.torvero.vida.util.toast
import co.torvero.vida.util.visible
import co.torvero.vida.viewmodel.AppViewModelFactory
import co.torvero.vida.viewmodel.BaseActivity
import co.torvero.vida.web.WebViewModel.BookState
import common.android.ext.lifecycle.observe
import core.common.extensions.web.isImageUrl
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_web.*
import ooo.langoo.santatoeic.R

class WebActivity : BaseActivity() {

    @Inject
    lateinit var viewModelFactory: AppViewModelFactory

    @Inject
    lateinit var bug: Bug

    @Inject
    lateinit var db: SantaDBManager

    @Inject
    lateinit var contentActionAnalytics: ContentActionQueue

    /**
     * Keys are exposed through getters so callers build intents with the same strings this
     * activity reads back.
     */
    companion object {
        private val urlKey = "key_webview_url"
        private val titleKey = "key_webview_title"
        private val typeKey = "key_webview_type"
        private val closeIndicatorKey = "key_close_indicator"
        private val purchaseItemKey = "key_purchase_item"
        private val buttonDataKey = "key_button_data"
        private val specialOfferKey = "key_special_offer"
        val KEY_WEBVIEW_URL: String
            get() = urlKey
        val KEY_WEBVIEW_TITLE: String
            get() = titleKey
        val KEY_WEBVIEW_TYPE: String
            get() = typeKey
        val KEY_CLOSE_INDICATOR: String
            get() = closeIndicatorKey
        val KEY_PURCHASE_ITEM: String
            get() = purchaseItemKey
        val KEY_BUTTON_DATA: String
            get() = buttonDataKey
        val KEY_SPECIAL_OFFER: String
            get() = specialOfferKey
    }

    /**
     * Absent extras fall back to an empty string, false, or a default-constructed object, so later
     * code checks isInitialized instead of null.
     */
    private val url: String by lazy {
        intent.getStringExtra(WebActivity.KEY_WEBVIEW_URL) ?: ""
    }
    private val title: String by lazy {
        intent.getStringExtra(WebActivity.KEY_WEBVIEW_TITLE) ?: ""
    }
    private val type: String by lazy {
        intent.getStringExtra(WebActivity.KEY_WEBVIEW_TYPE) ?: ""
    }
    private val closeIndicator: Boolean by lazy {
        intent.getBooleanExtra(WebActivity.KEY_CLOSE_INDICATOR, false)
    }
    private val purchaseItem: Purchase.Item by lazy {
        intent.getParcelableExtra<Purchase.Item>(WebActivity.KEY_PURCHASE_ITEM) ?: Purchase.Item()
    }
    /**
     * Left null when no button extra is present, in which case setupLinkButton does nothing.
     */
    private val buttonData: CustomData.Button? by lazy {
        intent.getParcelableExtra<CustomData.Button>(WebActivity.KEY_BUTTON_DATA)
    }
    private val specialOffer: SpecialOffer by lazy {
        intent.getParcelableExtra<SpecialOffer>(WebActivity.KEY_SPECIAL_OFFER) ?: SpecialOffer()
    }

    /**
     * Lazy creation means viewModelFactory must already be injected by the first access, which is
     * in observeBookState during onCreate.
     */
    private val vm: WebViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(WebViewModel::class.java)
    }

    /**
     * Both a null count and any nonzero count keep the normal label; only 0 disables the button.
     * For example, remainingCount 3 shows the purchase text, while 0 shows the sold-out text and
     * disables the button.
     */
    private fun updatePurchaseButton(count: Int?){
        when{
            count == null -> btnPurchase.text = getString(R.string.purchase)
            count != 0 -> btnPurchase.text = getString(R.string.purchase)
            else ->
                disablePurchaseButton(getString(R.string.coupon_sold_out_button))
        }
    }

    /**
     * finishAffinity closes this activity and those below it in the task that share its affinity,
     * after the ACTION_VIEW intent has been handed off.
     */
    private fun openExternalUrl(url: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        finishAffinity()
    }

    /**
     * purchaseItemKey is the same string as KEY_PURCHASE_ITEM, so PaymentActivity receives the
     * item under the public key.
     */
    private fun openPayment(){
        val data = bundleOf(
                Pair(purchaseItemKey, purchaseItem))
        start(PaymentActivity::class, data)
    }

    private fun setupViews(){
        setupToolbar()
        setupWebView()
    }

    /**
     * An initialized special offer takes precedence, and the url argument is ignored in that case.
     */
    private fun loadUrl(url: String) {
        if (specialOffer.isInitialized()) {
            webView.loadUrl(specialOffer.contentUrl)
        } else {
            when (url.isImageUrl()) {
                true -> {
                    // Images are wrapped in a full-width HTML page; htmlEncode escapes quotes and
                    // angle brackets so the URL stays inside the src attribute.
                    val data = """
                <html>
                    <head></head>
                    <body style="padding: 0; margin: 0">
                        <img src="${TextUtils.htmlEncode(url)}" width="100%" />
                    </body>
                </html>
            """
                    webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null)
                }
                false -> webView.loadUrl(url)
            }
        }
    }

    private fun setupLinkButton(){
        buttonData?.let {
            // Destructures the button into its text and target link; a tap opens that link through
            // browse.
            val (text, link) = it
            btnLink.visible()
            btnLink.text = text
            btnLink.setOnClickListener { browse(link) }
        }
    }

    private fun setupPurchaseButton(){
        // Without an initialized item the purchase UI stays hidden and no user lookup is started.
        if (!purchaseItem.isInitialized) {
            return
        }
        view_gradient.visible()
        viewPurchaseBackground.visible()
        btnPurchase.visible()
        btnPurchase.setOnClickListener {
            vm.booking(purchaseItem.id)
        }
        // Only collaboration items reflect stock, so the sold-out state never applies to other
        // items.
        if(purchaseItem.isCollaboration){
            updatePurchaseButton(purchaseItem.remainingCount)
        }

        // Empty user lists are skipped and only the first user is checked; the subscription is
        // tied to disposables.
        db.getUsers()
                .filter { it.isNotEmpty() }
                .map { it.first() }
                .observeOnMainThread()
                .subscribe(::setBtnPurchase, bug::post)
                .disposedBy(disposables)
    }

    private fun setupToolbar() {
        // type is compared with enum constant names, so any other value shows neither bottom
        // button.
        if (type == ButtonType.PURCHASE.name) {
            setupPurchaseButton()
        } else if (type == ButtonType.LINK.name) {
            setupLinkButton()
        }
        toolbar.title = title
        // Navigation goes through onBackPressed so web history is stepped back before the activity
        // closes.
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        if (closeIndicator) {
            toolbar.setNavigationIcon(R.drawable.ic_close_black_24dp)
        }
    }

    private fun observeBookState(){
        // Loading shows the spinner; Success hides it and opens payment; Failure reports the
        // message, hides the spinner and shows it as a toast.
        observe(vm.bookState) {
            when(it){
                BookState.Loading -> {
                    progress.visible()
                }
                BookState.Success ->{
                    progress.gone()
                    openPayment()
                }
                is BookState.Failure ->{
                    bug.post(Throwable(it.message))
                    progress.gone()
                    toast(it.message)
                }
            }
        }
    }


    private fun setupWebView(){
        WebView.setWebContentsDebuggingEnabled(false)
        // JavaScript must be on for the sign-up script and for the pages themselves.
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            private val prefixes = listOf("santatoeic")

            // Runs after every finished page for the sign-up type; the result callback is ignored,
            // so a missing header or footer only fails inside the page.
            private fun injectSignUpScript(webView: WebView?) {
                if (type == ButtonType.SIGN_UP.name && webView != null) {
                    webView.evaluateJavascript("""
                    document.getElementById('contents').style.margin='36px';
                    document.body.removeChild(document.getElementById('header'));
                    document.body.removeChild(document.getElementById('footer'));
                """) {  }
                }
            }

            // Links in the app's own scheme leave the web view and go to the system
            private fun handleUrl(url: String?): Boolean {
                val noPrefix = prefixes.all { url?.startsWith(it)?.not() ?: false }
                if (noPrefix) {
                    return false
                }

                val isApp = url?.startsWith(prefixes.first()) ?: false
                if (isApp) {
                    openExternalUrl(url!!)
                    return true
                }
                return false
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                // Paired with onPageStarted, which hides the view, so a partly rendered page is
                // never shown.
                progress.visibility = View.INVISIBLE
                view?.visibility = View.VISIBLE

                injectSignUpScript(view)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                progress.visibility = View.VISIBLE
                view?.visibility = View.INVISIBLE
            }

            // Older API path; the request-based override below serves API 24 and up, and both
            // share handleUrl.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                return handleUrl(url)
            }

            @RequiresApi(Build.VERSION_CODES.N)
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                return handleUrl(request?.url?.toString())
            }
        }
    }

    override fun onBackPressed() {
        // Steps back through web history first, so the back button only closes the activity once
        // no earlier page remains.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before setupViews, because the synthetic view references resolve
        // against it.
        setContentView(R.layout.activity_web)
        setupViews()
        // Observation starts before loading, so booking updates are handled from the outset.
        observeBookState()
        loadUrl(url)
    }

    override fun onPause() {
        // LEAVE is accumulated before flush so this session's exit is included in what is sent.
        contentActionAnalytics.accumulateSession(ContentAction.Type.LEAVE, getCurrentTimeMillis())
        contentActionAnalytics.flush()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        contentActionAnalytics.accumulateSession(ContentAction.Type.ENTER, getCurrentTimeMillis())
        // Without an offer extra, the default SpecialOffer's id is recorded.
        contentActionAnalytics.accumulateSpecialOfferText(specialOffer.id.toInt(), ContentAction.Type.TEXT_ENTER, getCurrentTimeMillis())
    }

    override fun inject() {
        VidaApp.appComponent.inject(this)
    }

    private fun setBtnPurchase(user: User) {
        // Paid paygo users cannot buy subscription items; other combinations leave the button
        // unchanged.
        if (user.level.isPaidPaygo && purchaseItem.isSubscription) {
            disablePurchaseButton(getString(R.string.purchase_disable_button_text))
        }
    }

    /**
     * Sets the given text, grays out the background and disables clicks; nothing re-enables the
     * button later.
     */
    private fun disablePurchaseButton(name: String) {
        btnPurchase.let { it.text = name }
        btnPurchase.setBackgroundColor(getGray300(this))
        btnPurchase.let { it.isEnabled = false }
    }
}

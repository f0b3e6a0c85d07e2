/*
 * Lists purchasable items and sends each chosen item to a web page, a native payment screen or
 * Google Play in-app billing. PurchaseViewModel state feeds the RecyclerView and the loading
 * indicators. One-shot commands from the view model decide which flow starts, including after the
 * user confirms in the bottom dialog. For Play billing, BillingManager reports updated purchases
 * to billingListener, each purchase is consumed, and a successful consume hands its token to the
 * view model to save. The billing connection opens in onCreate and closes in onDestroy, and open
 * dialogs are dismissed both when purchases arrive and on destruction.
 */
package co.torvero.vida.payment

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase as BillingPurchase
import com.igaworks.adbrix.IgawAdbrix
import common.android.ext.lifecycle.observe
import co.torvero.vida.app.VidaApp
import co.torvero.vida.analytics.EventNames
import co.torvero.vida.analytics.InquiryType
import co.torvero.vida.analytics.getBillingErrorType
import co.torvero.vida.analytics.jsonOf
import co.torvero.vida.analytics.showInquiry
import co.torvero.vida.bug.Bug
import co.torvero.vida.binding.ActivityPurchaseBinding
import co.torvero.vida.billing.BillingListener
import co.torvero.vida.billing.BillingManager
import co.torvero.vida.main.MainActivity
import co.torvero.vida.model.payment.Purchase
import co.torvero.vida.model.student.StudentResult
import co.torvero.vida.sign.intro.SignBeforeActivity
import co.torvero.vida.util.safeShow
import co.torvero.vida.util.start
import co.torvero.vida.util.toast
import co.torvero.vida.util.trackAfEvent
import co.torvero.vida.util.trackEvent
import co.torvero.vida.util.trackRevenue
import co.torvero.vida.util.visible
import co.torvero.vida.util.gone
import co.torvero.vida.viewmodel.AppViewModelFactory
import co.torvero.vida.viewmodel.BaseActivity
import co.torvero.vida.web.ButtonType
import co.torvero.vida.web.WebActivity
import javax.inject.Inject
import kotlinx.coroutines.launch
import ooo.langoo.santatoeic.R

class PurchaseActivity : BaseActivity() {
    companion object {
        /**
         * Extra set to true on the MainActivity launch after a successful purchase.
         */
        const val KEY_SUCCESS_PAYMENT = "key_success_payment"
    }

    @Inject
    lateinit var bug: Bug

    private lateinit var vm: PurchaseViewModel
    private lateinit var binding: ActivityPurchaseBinding

    /**
     * Built lazily, but dismissAll calls dismiss on it, so the first dismissAll also creates it.
     * The positive button opens the sign-in intro.
     */
    private val induceSignUpDialog: AlertDialog by lazy {
        AlertDialog
            .Builder(this, androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog_Alert)
            .setTitle(getString(R.string.induce_signup_dialog_title))
            .setMessage(getString(R.string.induce_signup_dialog_message))
            .setPositiveButton(getString(R.string.induce_signup_positive_button)) { dialog, _ ->
                dialog?.dismiss()
                startSignBeforeActivity()
            }
            .setNegativeButton(getString(android.R.string.cancel)) { dialog, _ ->
                dialog?.dismiss()
            }
            .create()
    }

    /**
     * Holds at most one open item dialog; showPurchaseDialog replaces it and dismissAll clears it.
     */
    private var purchaseDialog: PurchaseItemBottomDialog? = null

    private val billingListener = object : BillingListener {
        override fun onBillingClientSetupFinished() = Unit

        override fun onPurchasesUpdated(purchases: List<BillingPurchase>) {
            // An empty update has nothing to consume, so the screen is left as it is.
            if (purchases.isEmpty()) return

            // Loading stays visible until a command arrives, since observeCommands hides it for
            // every command, or until a consume fails in handleConsumeResult.
            showLoading(true)
            dismissAll()
            // lifecycleScope is cancelled when the activity is destroyed, so these consume calls
            // stop with the screen.
            lifecycleScope.launch {
                purchases.forEach { purchase ->
                    billingManager.consumeAsync(purchase)
                }
            }
        }

        override fun onConsumeFinished(purchase: BillingPurchase, purchaseToken: String, result: Int) {
            handleConsumeResult(purchase, purchaseToken, result)
        }
    }

    /**
     * Lazy, so the connection object is created on first use in startListening, after
     * billingListener has been initialized.
     */
    private val billingManager: BillingManager by lazy {
        BillingManager(this, billingListener, bug)
    }

    /**
     * Item clicks go through onClickItem for tracking and routing; event and external-link clicks
     * go straight to the view model.
     */
    private val purchaseAdapter: PurchaseAdapter by lazy {
        PurchaseAdapter(
            ::onClickItem,
            vm::onClickEvent,
            vm::onClickExternalLink,
            supportFragmentManager
        )
    }

    /**
     * Dagger calls this during injection; vm must be assigned before onCreate builds the binding,
     * so inject() has to have run by then.
     */
    @Inject
    fun init(vmf: AppViewModelFactory) {
        vm = ViewModelProviders.of(this, vmf)[PurchaseViewModel::class.java]
    }

    override fun inject() {
        VidaApp.appComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityPurchaseBinding.inflate(layoutInflater)
            .apply {
                // A lifecycle owner lets the layout's bindings to vm update as its observable data
                // changes.
                lifecycleOwner = this@PurchaseActivity
                vm = this@PurchaseActivity.vm
            }

        setContentView(binding.root)
        // The adapter is attached before observeState can submit the first list.
        initView()
        startListening()

        observeState()
        observeCommands()
        trackEnterPage()
    }

    private fun onClickItem(item: Purchase.Item) {
        trackPurchaseClick(item)
        // Items with a content URL buy through the web page; others open the bottom dialog, whose
        // purchase button calls vm.onClickPurchase.
        if (item.hasContentUrl) {
            openWebPurchase(item.contentUrl, item)
        } else {
            showPurchaseDialog(item)
        }
    }

    private fun openWebPurchase(url: String, item: Purchase.Item) {
        val extras = bundleOf(
            WebActivity.KEY_WEBVIEW_TYPE to ButtonType.PURCHASE.name,
            WebActivity.KEY_WEBVIEW_URL to url,
            WebActivity.KEY_PURCHASE_ITEM to item
        )
        start(WebActivity::class, extras)
    }

    private fun openPaymentPage(item: Purchase.Item) {
        val extras = bundleOf(
            WebActivity.KEY_PURCHASE_ITEM to item
        )
        start(PaymentActivity::class, extras)
    }

    private fun startPurchaseFlow(item: Purchase.Item) {
        // Every item here is bought as a one-time in-app product, matching the consume step that
        // follows.
        billingManager.initiatePurchaseFlow(
            item.androidProductId,
            BillingClient.SkuType.INAPP
        )
    }

    private fun showPurchaseDialog(item: Purchase.Item) {
        // The previous dialog is closed first so two item dialogs never stack.
        purchaseDialog?.dismiss()
        purchaseDialog = null
        purchaseDialog = PurchaseItemBottomDialog(this, item, vm::onClickPurchase)
        purchaseDialog?.safeShow(this)
    }

    override fun onDestroy() {
        // The billing connection is closed before dialogs are dismissed and the activity is torn
        // down.
        billingManager.endConnection()
        dismissAll()
        super.onDestroy()
    }

    private fun initView() {
        binding.rvPurchase.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = purchaseAdapter
        }
    }

    private fun startListening() {
        billingManager.startConnection()
    }

    private fun dismissAll() {
        purchaseDialog?.dismiss()
        purchaseDialog = null
        errorDialog?.dismiss()
        errorDialog = null
        induceSignUpDialog.dismiss()
    }

    private fun observeState() {
        observe(vm.state) { state ->
            showProgress(state.isContentLoading)
            showLoading(state.isLoading)
            purchaseAdapter.submitList(state.purchaseList)
        }
    }

    private fun observeCommands() {
        observe(vm.command) { event ->
            event.call { command ->
                showLoading(false)
                when (command) {
                    PurchaseViewModel.PurchaseCommand.CloseCommand -> {
                        // Closing reuses back handling, so it leaves the screen the same way the
                        // back key does.
                        onBackPressed()
                    }

                    PurchaseViewModel.PurchaseCommand.ErrorCommand -> {
                        showErrorToast()
                    }

                    is PurchaseViewModel.PurchaseCommand.OpenWebCommand -> {
                        openWebPurchase(command.url, command.item)
                    }

                    is PurchaseViewModel.PurchaseCommand.StartPurchaseCommand -> {
                        startPurchaseFlow(command.item)
                    }

                    is PurchaseViewModel.PurchaseCommand.OpenPaymentCommand -> {
                        openPaymentPage(command.item)
                    }

                    is PurchaseViewModel.PurchaseCommand.ToastCommand -> {
                        toast(command.msg)
                    }

                    is PurchaseViewModel.PurchaseCommand.ShowErrorCommand -> {
                        // The student result is forwarded so the inquiry button can attach it.
                        showErrorDialog(command.throwable, command.studentResult)
                    }

                    is PurchaseViewModel.PurchaseCommand.PurchaseSuccessCommand -> {
                        onPurchaseSuccess(command.item)
                    }
                }
            }
        }
    }

    private fun showLoading(visible: Boolean) {
        if (visible)
            binding.loadingView.visible()
        else
            binding.loadingView.gone()
    }

    private fun showProgress(show: Boolean) {
        binding.progress.run {
            if (show)
                visible()
            else
                gone()
        }
    }

    private fun handleConsumeResult(
        purchase: BillingPurchase,
        purchaseToken: String,
        result: Int
    ) {
        // A non-OK response is reported to bug and shown in the error dialog without a student
        // result; only an OK consume reaches saveInAppPurchase.
        if (result != BillingClient.BillingResponse.OK) {
            showLoading(false)
            val e = Exception(getBillingErrorType(result))
            bug.post(e)
            showErrorDialog(e, null)
            return
        }

        // Package name, SKU and token from the consumed purchase are what the view model receives
        // to record the purchase.
        vm.saveInAppPurchase(
            purchase.packageName,
            purchase.sku,
            purchaseToken
        )
    }

    private var errorDialog: AlertDialog? = null
    private fun showErrorDialog(throwable: Throwable, studentResult: StudentResult?) {
        // The message has two lines: the throwable's message, such as the billing error type text,
        // followed by the generic billing description.
        val message = arrayOf(
            throwable.message,
            getString(R.string.error_iab_description)
        ).joinToString("\n")

        // Any earlier error dialog is closed, and the new one replaces the stored reference after
        // it is shown.
        errorDialog?.dismiss()
        val dialog = AlertDialog.Builder(this)
            .setTitle(R.string.error_iab_title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, NoOpClickListener)
            .setNeutralButton(R.string.inquiry) { _, _ ->
                showInquiry(this, InquiryType.FUNCTION_ERROR_REPORT, studentResult)
            }
            .create()

        dialog.safeShow(this)
        errorDialog = dialog
    }

    /**
     * The OK button needs no action of its own because AlertDialog dismisses itself when a button
     * is pressed.
     */
    private object NoOpClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) = Unit
    }

    private fun onPurchaseSuccess(item: Purchase.Item?) {
        // Revenue is tracked only when the command carries an item.
        item?.let { trackRevenue(it) }
        // CLEAR_TOP returns to an existing MainActivity in the task and drops screens above it,
        // and the extra tells MainActivity the payment succeeded.
        start(
            MainActivity::class,
            Intent.FLAG_ACTIVITY_CLEAR_TOP,
            bundleOf(
                KEY_SUCCESS_PAYMENT to true
            )
        )
        // Finishing removes this screen so back does not return to the purchase list.
        finish()
    }

    private fun showErrorToast() {
        toast(R.string.error_iab_description)
        // After the toast the screen closes, because the list cannot be used after this error.
        onBackPressed()
    }

    private fun startSignBeforeActivity() {
        start(
            SignBeforeActivity::class,
            bundleOf(
                "key_intro_come_from" to "purchase"
            )
        )
    }

    /**
     * The same page-entry event name is sent to three analytics services. Mixpanel gets it only
     * when mixpanel is not null, and with empty properties.
     */
    private fun trackEnterPage() {
        // appsflyer
        trackAfEvent(
            EventNames.ENTER_DP_PAGE,
            mapOf("af_success" to true)
        )

        // adbrix
        IgawAdbrix.retention(EventNames.ENTER_DP_PAGE)

        // mixpanel
        mixpanel?.let {
            trackEvent(
                it,
                EventNames.ENTER_DP_PAGE,
                jsonOf()
            )
        }
    }

    private fun trackPurchaseClick(item: Purchase.Item) {
        // Location is fixed to "dp", the same page named by the entry event, so click events can
        // be grouped with page entries.
        val properties = jsonOf(
            "type" to item.type,
            "title" to item.title,
            "location" to "dp"
        )
        mixpanel?.let {
            trackEvent(
                it,
                EventNames.TOUCH_PAY_BUTTON,
                properties
            )
        }
    }
}

package co.torvero.vida.billing

import android.app.Activity
import co.torvero.vida.analytics.getBillingErrorType
import co.torvero.vida.bug.Bug
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener

/**
 * The screen's connection to Google Play Billing: starts purchase flows and consumes bought
 * products, and reports both to the listener. Requests made while disconnected connect first and
 * run once the connection is set up. Failures other than a user cancel are posted to bug.
 */
class BillingManager(
    private val activity: Activity,
    private val listener: BillingListener,
    private val bug: Bug
) : PurchasesUpdatedListener {

    private val billingClient: BillingClient = BillingClient.newBuilder(activity)
        .setListener(this)
        .build()

    private var isServiceConnected = false

    fun startConnection() = startServiceConnection { listener.onBillingClientSetupFinished() }

    fun endConnection() {
        isServiceConnected = false
        billingClient.endConnection()
    }

    /** Starts Google Play's purchase screen; the outcome comes back through onPurchasesUpdated. */
    fun initiatePurchaseFlow(skuId: String, billingType: String) = executeServiceRequest {
        val params = BillingFlowParams.newBuilder()
            .setSku(skuId)
            .setType(billingType)
            .build()
        val responseCode = billingClient.launchBillingFlow(activity, params)
        if (responseCode != BillingClient.BillingResponse.OK) {
            bug.post(Exception(getBillingErrorType(responseCode)))
        }
    }

    /** Consumes the purchase, so the product can be bought again; the result goes to the listener. */
    fun consumeAsync(purchase: Purchase) = executeServiceRequest {
        billingClient.consumeAsync(purchase.purchaseToken) { responseCode, purchaseToken ->
            listener.onConsumeFinished(purchase, purchaseToken ?: purchase.purchaseToken, responseCode)
        }
    }

    override fun onPurchasesUpdated(responseCode: Int, purchases: List<Purchase>?) {
        when (responseCode) {
            BillingClient.BillingResponse.OK -> listener.onPurchasesUpdated(purchases.orEmpty())
            BillingClient.BillingResponse.USER_CANCELED -> Unit
            else -> bug.post(Exception(getBillingErrorType(responseCode)))
        }
    }

    private fun executeServiceRequest(request: () -> Unit) {
        if (isServiceConnected) {
            request()
        } else {
            startServiceConnection(request)
        }
    }

    private fun startServiceConnection(onConnected: () -> Unit) {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(responseCode: Int) {
                if (responseCode == BillingClient.BillingResponse.OK) {
                    isServiceConnected = true
                    onConnected()
                } else {
                    bug.post(Exception(getBillingErrorType(responseCode)))
                }
            }

            override fun onBillingServiceDisconnected() {
                isServiceConnected = false
            }
        })
    }
}

/*
 * Tests the purchase flows from the Study tab's purchase screen. `card` scrolls the list to an
 * item's card and taps it. `buy` confirms in the dialog that opens. The tests follow three paths:
 * a store purchase checked by the server, a card payment booked and finished through the payment
 * page's JavaScript bridge, and a web item whose own page books the payment. The test purchase is
 * reset after each test so it does not carry into the next.
 */
package co.torvero.vida.payment

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.torvero.vida.main.MainActivity
import co.torvero.vida.main.SplashActivity
import co.torvero.vida.start.AppHost
import co.torvero.vida.start.ShadowAdvertisingIdClient
import co.torvero.vida.start.ShadowDeviceAbsSpinner
import co.torvero.vida.start.ShadowGoogleApiAvailability
import co.torvero.vida.web.WebActivity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import ooo.langoo.santatoeic.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowGoogleApiAvailability::class, ShadowAdvertisingIdClient::class, ShadowDeviceAbsSpinner::class])
class PurchaseActivityTest {
    private val host = AppHost().apply { signIn() }

    @After
    fun close() {
        // Clears the store purchase a test may have set, before the host closes.
        BillingClient.setTestPurchase(null)
        host.close()
    }

    /** The Study tab's purchase menu, then the card of this item. */
    private fun card(title: String): PurchaseActivity {
        // Launching the splash screen must end on MainActivity, or the cast fails.
        val main = host.launch(SplashActivity::class.java) as MainActivity
        main.findViewById<View>(R.id.purchase).performClick()
        val purchase = host.settle() as PurchaseActivity
        // The cards come after the banner and the reviews: the list scrolls down to the one asked.
        val list = purchase.findViewById<RecyclerView>(R.id.rvPurchase)
        var card: View? = null
        // Scrolls 200 px at a time until a shown TextView has the exact title or the list cannot
        // scroll further down. If the title is never found, `card` stays null and the `first`
        // below throws.
        while (card == null && list.canScrollVertically(1)) {
            list.scrollBy(0, 200)
            host.settle(quietMs = 100)
            card = AppHost.shown(purchase, TextView::class.java).firstOrNull { it.text == title }
        }
        // Walks up from the title's TextView through its parents and taps the first clickable one,
        // the card itself.
        generateSequence(card) { it.parent as? View }.first { it.isClickable }.performClick()
        host.settle()
        return purchase
    }

    private fun buy() {
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnPurchase).performClick()
    }

    @Test
    fun storePurchaseIsCheckedAndOpensMain() {
        // With this purchase set, the store hands it back when buying, so the flow goes on to the
        // server's purchase check.
        BillingClient.setTestPurchase(Purchase("""{"packageName":"ooo.langoo.santatoeic","productId":"pass_1m","purchaseToken":"token-1"}""", "signature"))
        card("1 month")
        buy()
        assertTrue(host.settle() is MainActivity)
        assertEquals("Your purchase is complete.", ShadowToast.getTextOfLatestToast())
        assertTrue(host.server.requests.contains("POST santa/api/payments/check_purchase -> 200"))
    }

    @Test
    fun itemPaidByCardIsBookedAndCompletedThroughThePage() {
        card("6 months")
        buy()
        val payment = host.settle() as PaymentActivity
        // Card items are first booked on the server before the payment page opens.
        assertTrue(host.server.requests.contains("POST dragoon/payments/bookings -> 200"))
        // The checkout page tells the app that the payment went through.
        val bridge = shadowOf(payment.findViewById<WebView>(R.id.paymentWebView)).getJavascriptInterface("appBridge") as PaymentJsBridge
        // A route message to "index" ends the payment and returns to the main screen with the
        // completion toast.
        bridge.post("""{"payload":{"action":"route","data":{"path":"index"}}}""")
        assertTrue(host.settle() is MainActivity)
        assertEquals("Your purchase is complete.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun webPurchaseIsBookedFromItsPageAndCancelledThere() {
        card("Summer pass")
        // `card` has already settled, so the web item's page is the current activity, not a
        // purchase dialog.
        val web = host.current as WebActivity
        assertTrue(shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl.endsWith("/santa/pages/summer-pass"))
        web.findViewById<View>(R.id.btnPurchase).performClick()
        val payment = host.settle() as PaymentActivity

        val bridge = shadowOf(payment.findViewById<WebView>(R.id.paymentWebView)).getJavascriptInterface("appBridge") as PaymentJsBridge
        // A route message to "pricing" is taken as a cancel, and it returns to the item's web page
        // instead of the main screen.
        bridge.post("""{"payload":{"action":"route","data":{"path":"pricing"}}}""")
        // Cancelled: back on the item's page.
        assertTrue(host.settle() is WebActivity)
    }
}

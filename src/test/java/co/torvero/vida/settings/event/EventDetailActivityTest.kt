/*
 * Walks from the drawer's event list to one event's page and through its booking. It checks the
 * page that was loaded, the booking POST, and the return to Main once the page reports payment
 * through its JavaScript bridge.
 */
package co.torvero.vida.settings.event

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import co.torvero.vida.main.MainActivity
import co.torvero.vida.start.AppHost
import co.torvero.vida.start.ShadowAdvertisingIdClient
import co.torvero.vida.start.ShadowDeviceAbsSpinner
import co.torvero.vida.start.ShadowGoogleApiAvailability
import co.torvero.vida.web.SantaToeicBridge
import ooo.langoo.santatoeic.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowGoogleApiAvailability::class, ShadowAdvertisingIdClient::class, ShadowDeviceAbsSpinner::class])
class EventDetailActivityTest {
    /**
     * The reader's tokens are stored when the instance is built, before drawerItem launches the
     * app.
     */
    private val host = AppHost().apply { signIn() }

    @After
    fun close() = host.close()

    @Test
    fun eventItemIsBookedAndPaidOnItsPage() {
        val main = host.drawerItem(R.id.menuEvent)
        // Picks the row by its shown title, then climbs from the text view through its parents to
        // the first clickable view and clicks that.
        val row = AppHost.shown(main, TextView::class.java).first { it.text.startsWith("Collaboration pass") }
        generateSequence<View>(row) { it.parent as? View }.first { it.isClickable }.performClick()
        val event = host.settle() as EventDetailActivity
        val page = event.findViewById<WebView>(R.id.webView)
        assertTrue(shadowOf(page).lastLoadedUrl.endsWith("/santa/pages/collaboration-pass"))

        event.findViewById<View>(R.id.btnPurchase).performClick()
        host.settle()
        assertTrue(host.server.requests.contains("POST dragoon/payments/bookings -> 200"))
        // The payment page, once paid, tells the app.
        (shadowOf(page).getJavascriptInterface("SantaToeic") as SantaToeicBridge).completePayment()
        assertTrue(host.settle() is MainActivity)
    }
}

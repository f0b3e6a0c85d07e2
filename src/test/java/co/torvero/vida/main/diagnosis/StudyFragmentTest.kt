/*
 * Robolectric tests of the Study tab for several seeded students: locked parts and the purchase
 * menu for an unpaid level, purchase history for a paid one, a free pass countdown, the diagnosis
 * banner and the actions of the tutor balloons. study signs in with the given account, the unpaid
 * reader by default, and launches the splash screen to reach the main screen. purchaseMenu finds
 * the menu view that the tests read and click.
 */
package co.torvero.vida.main.diagnosis

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import co.torvero.vida.history.PurchaseHistoryActivity
import co.torvero.vida.main.MainActivity
import co.torvero.vida.main.SplashActivity
import co.torvero.vida.payment.PurchaseActivity
import co.torvero.vida.start.AppHost
import co.torvero.vida.start.ShadowAdvertisingIdClient
import co.torvero.vida.start.ShadowDeviceAbsSpinner
import co.torvero.vida.start.ShadowGoogleApiAvailability
import co.torvero.vida.web.WebActivity
import com.google.android.material.tabs.TabLayout
import ooo.langoo.santatoeic.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowGoogleApiAvailability::class, ShadowAdvertisingIdClient::class, ShadowDeviceAbsSpinner::class])
class StudyFragmentTest {
    private val host = AppHost()

    @After
    fun close() = host.close()

    private fun study(email: String = "reader@vida.example", password: String = "vida-reader"): MainActivity {
        host.signIn(email, password)
        return host.launch(SplashActivity::class.java) as MainActivity
    }

    private fun MainActivity.purchaseMenu() = findViewById<View>(R.id.purchase)

    @Test
    fun unpaidLevelLocksPartsAndTheMenuOffersThePurchase() {
        val main = study()
        val tabs = main.findViewById<TabLayout>(R.id.studyTabs)
        // Eight tabs, 0 to 7; a tab counts as locked when its icon view is visible.
        val locked = (0..7).filter { tabs.getTabAt(it)!!.customView!!.findViewById<ImageView>(R.id.ivIcon).visibility == View.VISIBLE }
        // For the reader, tabs 1, 3, 4, 6 and 7 are locked, which leaves 0, 2 and 5 open.
        assertEquals(listOf(1, 3, 4, 6, 7), locked)
        main.purchaseMenu().performClick()
        assertTrue(host.settle() is PurchaseActivity)
    }

    @Test
    fun paidLevelOpensThePurchaseHistoryFromTheMenu() {
        val main = study("premium@vida.example", "vida-premium")
        // A paid level shows the paid label in the menu where the purchase offer would be.
        assertEquals(main.getString(R.string.option_menu_purchase_paid), main.purchaseMenu().findViewById<TextView>(R.id.tvMenuPurchase).text)
        main.purchaseMenu().performClick()
        assertTrue(host.settle() is PurchaseHistoryActivity)
    }

    @Test
    fun freePassCountsDownInTheMenu() {
        val main = study("pass@vida.example", "vida-pass")
        // Three days less the seconds gone since the server started.
        val countdown = main.purchaseMenu().findViewById<TextView>(R.id.tvMenuPurchase).text.toString()
        // Three days are 72 hours, so less than a minute later the text reads 71:59 plus some
        // seconds. The countdown text is also the failure message.
        assertTrue(countdown, countdown.startsWith("71:59:"))
    }

    @Test
    fun diagnosisSummaryTitlesItsBannerWithTheScores() {
        val main = study()
        // The estimate (365 + 330) against the target score.
        val title = main.findViewById<View>(R.id.banner).findViewById<TextView>(R.id.tvTitle)
        // The title is the format resource filled with the total first and the target second, and
        // it must also be visible.
        assertEquals(main.getString(R.string.analytics_grade_not_empty_title).format(695, 850), title.text)
        assertTrue(title.isShown)
    }

    @Test
    fun tutorBalloonActionIsPostedAndTakesItsPart() {
        val main = study()
        assertTrue(AppHost.texts(main).contains("Part 5 is a good place to start today."))
        // Clicking the balloon's positive button posts the trigger action and moves the pager.
        AppHost.shown(main, R.id.btnPositive).performClick()
        host.settle()
        assertTrue(host.server.requests.contains("POST santa/api/trigger_actions -> 201"))
        // Pager items match part numbers here, so item 5 is Part 5.
        assertEquals(5, main.findViewById<ViewPager>(R.id.studyViewPager).currentItem)
        val texts = AppHost.texts(main)
        assertTrue(texts.contains("Read the whole sentence before you choose a word form."))
        // The balloon now shows the part's own tip, and the earlier suggestion is gone.
        assertFalse(texts.contains("Part 5 is a good place to start today."))
    }

    @Test
    fun tutorLinkActionOpensItsPageWithTheLinkButton() {
        val main = study()
        // Paging to part 1 brings up its balloon with a link action.
        main.findViewById<ViewPager>(R.id.studyViewPager).currentItem = 1
        host.settle()
        assertTrue(AppHost.texts(main).contains("Photo questions turn on one verb. The guide shows how."))
        AppHost.shown(main, R.id.btnPositive).performClick()
        val page = host.settle() as WebActivity
        val link = AppHost.shown(page, R.id.btnLink) as TextView
        assertEquals("More photo tips", link.text)
        link.performClick()
        host.settle()
        // The link leaves the app. The host records the outside intent, whose data is the guide's
        // full URL on the fake server.
        assertEquals("${host.server.url}/santa/pages/part1-guide", host.outsideIntents.last().dataString)
    }
}

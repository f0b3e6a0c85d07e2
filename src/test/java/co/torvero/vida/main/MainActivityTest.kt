/*
 * Robolectric tests of the main screen for a signed-in student: the drawer and every screen its
 * menu opens, a deep link straight to a tab, and the toast shown when special offers cannot load.
 * MainActivity.shown reads the fragment now in the container view, and each test checks it after a
 * launch or a click.
 */
package co.torvero.vida.main

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.core.view.children
import androidx.drawerlayout.widget.DrawerLayout
import co.torvero.vida.home.viewmodel.SmartCurationFragment
import co.torvero.vida.main.diagnosis.StudyFragment
import co.torvero.vida.main.note.NoteFragment
import co.torvero.vida.main.specialoffer.SpecialOfferFragment
import co.torvero.vida.main.voca.VocaFragment
import co.torvero.vida.settings.SettingsFragment
import co.torvero.vida.settings.event.EventFragment
import co.torvero.vida.start.AppHost
import co.torvero.vida.start.ShadowAdvertisingIdClient
import co.torvero.vida.start.ShadowDeviceAbsSpinner
import co.torvero.vida.start.ShadowGoogleApiAvailability
import ooo.langoo.santatoeic.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowGoogleApiAvailability::class, ShadowAdvertisingIdClient::class, ShadowDeviceAbsSpinner::class])
class MainActivityTest {
    private val host = AppHost().apply { signIn() }

    @After
    fun close() = host.close()

    private fun MainActivity.shown() = supportFragmentManager.findFragmentById(R.id.container)

    @Test
    fun drawerShowsHeaderMenuAndEachScreen() {
        // Launching the splash screen for a signed-in student ends on the main screen, with the
        // Study fragment first.
        val main = host.launch(SplashActivity::class.java) as MainActivity
        assertTrue(main.shown() is StudyFragment)
        assertTrue(AppHost.texts(main).containsAll(listOf("Study", "365", "330")))

        // The Study toolbar's button opens the drawer: header and the seven items.
        main.findViewById<Toolbar>(R.id.studyToolbar).children.first { it is ImageButton }.performClick()
        val drawer = main.findViewById<DrawerLayout>(R.id.drawerLayout)
        // The slide takes real time, the longer on a slow machine, where each frame takes longer.
        var waits = 0
        // Runs at most 20 settles with quietMs of 200 and stops as soon as the drawer reports
        // open. waits is only counted when the drawer is still closed.
        while (!drawer.isDrawerOpen(GravityCompat.START) && waits++ < 20) host.settle(quietMs = 200)
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
        assertTrue(main.findViewById<View>(R.id.ivLogo).isShown)
        assertTrue(AppHost.texts(main).contains(main.getString(R.string.nav_header_default_desc)))

        // Pairs each menu item with the fragment class it must place in the container. Study comes
        // last, so the loop ends on the screen it started from.
        val screens = listOf(
            R.id.menuFola to SmartCurationFragment::class.java, R.id.menuMyNote to NoteFragment::class.java,
            R.id.menuVoca to VocaFragment::class.java, R.id.menuSpecialOffer to SpecialOfferFragment::class.java,
            R.id.menuEvent to EventFragment::class.java, R.id.menuSettings to SettingsFragment::class.java,
            R.id.menuStudy to StudyFragment::class.java)
        for ((menu, screen) in screens) {
            // The drawer is opened before every click, not assumed to still be open after the
            // previous choice.
            drawer.openDrawer(GravityCompat.START)
            main.findViewById<View>(menu).performClick()
            host.settle()
            assertEquals(screen, main.shown()!!.javaClass)
            val title = main.findViewById<View>(menu).findViewById<TextView>(R.id.tvTitle)
            // After each choice, the chosen item's own title must be drawn in white.
            assertEquals(main.getColor(R.color.white), title.currentTextColor)
        }
        // Each screen's first load got its data from the server.
        assertTrue(host.server.requests.none { it.endsWith(" -> 404") || it.endsWith(" -> 500") })
    }

    @Test
    fun deepLinkOpensItsTab() {
        // A custom-scheme link whose path names the special offer tab; launching MainActivity with
        // it opens that tab instead of Study.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("santatoeic://app/specialOffer"))
        val main = host.launch(MainActivity::class.java, intent) as MainActivity
        assertTrue(main.shown() is SpecialOfferFragment)
        assertTrue(AppHost.texts(main).contains("Spring pass"))
    }

    @Test
    fun specialOffersThatCannotLoadSaySo() {
        val main = host.launch(SplashActivity::class.java) as MainActivity
        // The server is stopped after the main screen has loaded, so only the special offer
        // screen's load fails.
        host.server.stop()
        main.findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(GravityCompat.START)
        main.findViewById<View>(R.id.menuSpecialOffer).performClick()
        host.settle()
        // ShadowToast gives the text of the last toast shown.
        assertEquals(main.getString(R.string.error_please_try_again_later), ShadowToast.getTextOfLatestToast())
    }
}

/*
 * Checks the intro screen's double back press: a first press only shows the toast, and the
 * activity finishes only when a second press comes within two seconds.
 */
package co.torvero.vida.viewmodel

import co.torvero.vida.main.SplashActivity
import co.torvero.vida.start.AppHost
import co.torvero.vida.start.ShadowAdvertisingIdClient
import co.torvero.vida.start.ShadowDeviceAbsSpinner
import co.torvero.vida.start.ShadowGoogleApiAvailability
import co.torvero.vida.touring.TouringIntroActivity
import ooo.langoo.santatoeic.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowGoogleApiAvailability::class, ShadowAdvertisingIdClient::class, ShadowDeviceAbsSpinner::class])
class DoubleBackPressHandlerTest {
    private val host = AppHost()

    @After
    fun close() = host.close()

    @Test
    fun secondBackWithinTwoSecondsExits() {
        val intro = host.launch(SplashActivity::class.java) as TouringIntroActivity
        intro.onBackPressed()
        assertEquals(intro.getString(R.string.toast_double_back_pressed), ShadowToast.getTextOfLatestToast())
        // Waiting 2500 ms lets the two-second window run out. The press at 285 therefore counts as
        // a first press again and leaves the activity running, while the press at 287 comes at
        // once and finishes it.
        host.settle(quietMs = 2500)
        intro.onBackPressed()
        assertFalse(intro.isFinishing)
        intro.onBackPressed()
        assertTrue(intro.isFinishing)
    }
}

/*
 * Robolectric tests of where the splash screen leads: a fresh install with no sign-in, a student
 * who has finished the diagnosis, and one holding a session from before JWTs. The tests read the
 * app's default shared preferences and the fake server's request log, whose entries are written as
 * method, path, an arrow and the status.
 */
package co.torvero.vida.main

import android.preference.PreferenceManager
import co.torvero.vida.app.VidaApp
import co.torvero.vida.start.AppHost
import co.torvero.vida.start.ShadowAdvertisingIdClient
import co.torvero.vida.start.ShadowDeviceAbsSpinner
import co.torvero.vida.start.ShadowGoogleApiAvailability
import co.torvero.vida.touring.TouringIntroActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowGoogleApiAvailability::class, ShadowAdvertisingIdClient::class, ShadowDeviceAbsSpinner::class])
class SplashActivityTest {
    private val host = AppHost()

    @After
    fun close() = host.close()

    @Test
    fun freshInstallTakesTheTourOfItsDiagnosis() {
        val app = RuntimeEnvironment.getApplication()
        // VidaApp.self must be the same object as the application Robolectric runs.
        assertSame(app, VidaApp.self)

        assertTrue(host.launch(SplashActivity::class.java) is TouringIntroActivity)
        // With no account yet, the first request is the anonymous sign-up, answered with 201.
        assertTrue(host.server.requests.first().startsWith("POST auth/anonymous -> 201"))
        // The new account's diagnosis offer is the first offer the server made.
        assertEquals(90001, PreferenceManager.getDefaultSharedPreferences(app).getInt("key_diagnosis_offer_id", -1))
    }

    @Test
    fun completedDiagnosisOpensMainAndRegistersTheAdIdOnce() {
        host.signIn()
        assertTrue(host.launch(SplashActivity::class.java) is MainActivity)
        // The second launch must not post the ad id again, so the count below stays at one.
        assertTrue(host.launch(SplashActivity::class.java) is MainActivity)
        assertEquals(1, host.server.requests.count { it.startsWith("POST santa/api/notifications/ad_identifiers -> 201") })
    }

    @Test
    fun sessionOfAnOldVersionIsExchangedForJwts() {
        // The seeded student's session from a version of the app before JWTs.
        val prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        // commit, unlike apply, writes the prefs before the launch reads them.
        prefs.edit().putString("key_vt", "sess-reader-2019").putString("key_refresh_token", "sess-reader-2019").commit()
        assertTrue(host.launch(SplashActivity::class.java) is MainActivity)
        assertEquals("POST santa/sessions/change_to_jwt -> 200", host.server.requests.first())
        // A JWT is three parts split by dots, so three parts show the old session was replaced.
        assertEquals(3, prefs.getString("key_vt", "")!!.split('.').size)
    }
}

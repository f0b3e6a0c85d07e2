/*
 * Checks that launching MainActivity turns away users who are not ready for it: an anonymous
 * session ends on SignBeforeActivity, and a newly signed-up user ends on ProfileActivity. The host
 * is prepared inside each test rather than as it is built, and it is closed after each test. The
 * result of launch is the activity the app ends up on.
 */
package co.torvero.vida.viewmodel

import co.torvero.vida.main.MainActivity
import co.torvero.vida.profile.ProfileActivity
import co.torvero.vida.sign.intro.SignBeforeActivity
import co.torvero.vida.start.AppHost
import co.torvero.vida.start.ShadowAdvertisingIdClient
import co.torvero.vida.start.ShadowDeviceAbsSpinner
import co.torvero.vida.start.ShadowGoogleApiAvailability
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowGoogleApiAvailability::class, ShadowAdvertisingIdClient::class, ShadowDeviceAbsSpinner::class])
class AuthGateActivityTest {
    private val host = AppHost()

    @After
    fun close() = host.close()

    @Test
    fun anonymousUserIsAskedToSignUp() {
        host.startAnonymous()
        assertTrue(host.launch(MainActivity::class.java) is SignBeforeActivity)
    }

    @Test
    fun userWithoutTargetScoreIsAskedForProfile() {
        host.signUp("new.reader@vida.example")
        assertTrue(host.launch(MainActivity::class.java) is ProfileActivity)
    }
}

/*
 * Follows a first-time visitor who skips the splash tour. The path goes through sign-before and
 * the intro into e-mail sign-up. The test checks that auth/email answers 201 and that the app then
 * asks for the profile.
 */
package co.torvero.vida.sign.signup

import android.view.View
import android.widget.EditText
import androidx.viewpager.widget.ViewPager
import co.torvero.vida.main.SplashActivity
import co.torvero.vida.profile.ProfileActivity
import co.torvero.vida.sign.intro.SignBeforeFromTouringSkipActivity
import co.torvero.vida.sign.intro.SignIntroActivity
import co.torvero.vida.start.AppHost
import co.torvero.vida.start.ShadowAdvertisingIdClient
import co.torvero.vida.start.ShadowDeviceAbsSpinner
import co.torvero.vida.start.ShadowGoogleApiAvailability
import ooo.langoo.santatoeic.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowGoogleApiAvailability::class, ShadowAdvertisingIdClient::class, ShadowDeviceAbsSpinner::class])
class SignUpFragmentTest {
    /**
     * No tokens are stored, so the splash starts as on a fresh install and offers its skip button.
     */
    private val host = AppHost()

    @After
    fun close() = host.close()

    @Test
    fun visitorWhoSkipsTheTourSignsUpByEmail() {
        host.launch(SplashActivity::class.java).findViewById<View>(R.id.btnSkip).performClick()
        (host.settle() as SignBeforeFromTouringSkipActivity).findViewById<View>(R.id.tv_start_login).performClick()
        val intro = host.settle() as SignIntroActivity
        AppHost.shown(intro, ViewPager::class.java).single().let { it.currentItem = it.adapter!!.count - 1 }
        host.settle()
        AppHost.shown(intro, R.id.btnEmail).performClick()

        val signUp = host.settle() as SignUpActivity
        // The two password fields must match. Each field settles before the next is typed.
        for ((field, text) in listOf(R.id.etEmail to "visitor@vida.example", R.id.etPassword1 to "secret-1", R.id.etPassword2 to "secret-1")) {
            signUp.findViewById<View>(field).findViewById<EditText>(R.id.etText).setText(text)
            host.settle()
        }
        // Submits the form; settle then follows the app until the profile screen is on top.
        signUp.findViewById<View>(R.id.buttonAuthCode).performClick()

        // The new account has no target score yet, so Main asks for the profile.
        assertTrue(host.settle() is ProfileActivity)
        assertTrue(host.server.requests.contains("POST auth/email -> 201"))
    }
}

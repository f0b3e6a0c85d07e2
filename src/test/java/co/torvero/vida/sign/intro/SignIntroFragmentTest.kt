/*
 * Tests social sign-in from an anonymous start. Each test plants a provider token in that
 * provider's SDK. signInWith then goes from sign-before, through the intro pager's last page and
 * the provider's button, into the new account's profile, and must end on Main. A 201 from the
 * provider's auth call shows an account was made, and the PATCH shows the profile was saved.
 */
package co.torvero.vida.sign.intro

import android.view.View
import android.widget.EditText
import androidx.viewpager.widget.ViewPager
import co.torvero.vida.main.MainActivity
import co.torvero.vida.profile.ProfileActivity
import co.torvero.vida.start.AppHost
import co.torvero.vida.start.ShadowAdvertisingIdClient
import co.torvero.vida.start.ShadowDeviceAbsSpinner
import co.torvero.vida.start.ShadowGoogleApiAvailability
import com.facebook.AccessToken
import com.facebook.Profile
import com.kakao.auth.Session
import ooo.langoo.santatoeic.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowGoogleApiAvailability::class, ShadowAdvertisingIdClient::class, ShadowDeviceAbsSpinner::class])
class SignIntroFragmentTest {
    /**
     * An anonymous account's tokens are stored first, so launching Main lands on the sign-before
     * screen.
     */
    private val host = AppHost().apply { startAnonymous() }

    @After
    fun close() {
        // The Facebook SDK keeps its token and profile in process-wide state, so they are cleared
        // before the next test starts.
        AccessToken.setCurrentAccessToken(null)
        Profile.setCurrentProfile(null)
        host.close()
    }

    /** The anonymous student taps a sign-in button of the intro's last page; a new account gives its profile, then Main. */
    private fun signInWith(button: Int) {
        val before = host.launch(MainActivity::class.java) as SignBeforeActivity
        before.findViewById<View>(R.id.tv_start_login).performClick()
        val intro = host.settle() as SignIntroActivity
        val pages = AppHost.shown(intro, ViewPager::class.java).single()
        // Jumps straight to the last page. shown(intro, button) then finds the button on that
        // visible page only, not on an off-screen one.
        pages.currentItem = pages.adapter!!.count - 1
        host.settle()
        AppHost.shown(intro, button).performClick()

        val profile = host.settle() as ProfileActivity
        // The value typed into the profile; the PATCH to students/me checked below shows it was
        // sent.
        profile.findViewById<EditText>(R.id.etText).setText("800")
        host.settle()
        profile.findViewById<View>(R.id.buttonDone).performClick()
        assertTrue(host.settle() is MainActivity)
        assertTrue(host.server.requests.contains("PATCH santa/api/students/me -> 200"))
    }

    @Test
    fun kakaoSignInUpgradesTheAnonymousAccount() {
        // Uses the Kakao SDK's test hook, so the app's Kakao login finds an open session.
        Session.getCurrentSession().setAccessTokenForTest("kakao-token-1")
        signInWith(R.id.btnKakao)
        // 201: the Kakao account is new, made of the anonymous one.
        assertTrue(host.server.requests.contains("POST auth/kakao -> 201"))
    }

    @Test
    fun facebookSignInUpgradesTheAnonymousAccount() {
        AccessToken.setCurrentAccessToken(AccessToken("facebook-token-1", "vida", "facebook-user-1"))
        Profile.setCurrentProfile(Profile("facebook-user-1", "Reader"))
        signInWith(R.id.btnFacebook)
        assertTrue(host.server.requests.contains("POST auth/facebook -> 201"))
    }
}

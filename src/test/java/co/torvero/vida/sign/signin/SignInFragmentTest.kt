/*
 * Checks e-mail sign-in, reached through the intro's e-mail sign-up. A wrong password shows its
 * error and keeps the login button disabled. The right password reaches Main and registers the
 * device for notifications. Fields are filled through type(), which settles after each one so that
 * each field's delayed check runs before the next step.
 */
package co.torvero.vida.sign.signin

import android.view.View
import android.widget.EditText
import co.torvero.vida.main.MainActivity
import co.torvero.vida.sign.intro.SignBeforeActivity
import co.torvero.vida.sign.intro.SignIntroActivity
import co.torvero.vida.sign.signup.SignUpActivity
import co.torvero.vida.start.AppHost
import co.torvero.vida.start.ShadowAdvertisingIdClient
import co.torvero.vida.start.ShadowDeviceAbsSpinner
import co.torvero.vida.start.ShadowGoogleApiAvailability
import androidx.viewpager.widget.ViewPager
import ooo.langoo.santatoeic.R
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowGoogleApiAvailability::class, ShadowAdvertisingIdClient::class, ShadowDeviceAbsSpinner::class])
class SignInFragmentTest {
    private val host = AppHost().apply { startAnonymous() }

    @After
    fun close() = host.close()

    /**
     * Each field is a compound view whose inner box has id etText: the outer id picks the field,
     * and etText picks the box.
     */
    private fun SignInActivity.type(field: Int, text: String) {
        findViewById<View>(field).findViewById<EditText>(R.id.etText).setText(text)
        // Each field is checked half a second after the typing stops.
        host.settle()
    }

    @Test
    fun wrongPasswordIsToldThenTheRightOneSignsIn() {
        // From the intro's e-mail sign-up, whose banner leads to sign-in.
        val before = host.launch(MainActivity::class.java) as SignBeforeActivity
        before.findViewById<View>(R.id.tv_start_login).performClick()
        val intro = host.settle() as SignIntroActivity
        // Jumps the pager to its last page, where the sign-in buttons are, so that shown() finds
        // btnEmail on screen.
        AppHost.shown(intro, ViewPager::class.java).single().let { it.currentItem = it.adapter!!.count - 1 }
        host.settle()
        AppHost.shown(intro, R.id.btnEmail).performClick()
        (host.settle() as SignUpActivity).findViewById<View>(R.id.notiBanner).performClick()
        val signIn = host.settle() as SignInActivity

        signIn.type(R.id.etEmail, "reader@vida.example")
        signIn.type(R.id.etPassword, "wrong-pass")
        // The error comes from the delayed check alone, before any click. It is compared with the
        // string resource, not a literal.
        assertTrue(AppHost.texts(signIn).contains(signIn.getString(R.string.error_pass_incorrect)))
        assertFalse(signIn.findViewById<View>(R.id.btnLogin).isEnabled)

        // Retyping replaces the text and runs the check again, which must enable the login button.
        signIn.type(R.id.etPassword, "vida-reader")
        signIn.findViewById<View>(R.id.btnLogin).performClick()
        assertTrue(host.settle() is MainActivity)
        // The push id of this install goes with the account.
        assertTrue(host.server.requests.contains("POST santa/api/notifications/devices -> 201"))
    }
}

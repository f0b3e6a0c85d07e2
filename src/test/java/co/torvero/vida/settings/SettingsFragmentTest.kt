package co.torvero.vida.settings

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import co.torvero.vida.main.MainActivity
import co.torvero.vida.main.SplashActivity
import co.torvero.vida.sign.intro.SignBeforeActivity
import co.torvero.vida.start.AppHost
import co.torvero.vida.start.ShadowAdvertisingIdClient
import co.torvero.vida.start.ShadowDeviceAbsSpinner
import co.torvero.vida.start.ShadowGoogleApiAvailability
import ooo.langoo.santatoeic.R
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowGoogleApiAvailability::class, ShadowAdvertisingIdClient::class, ShadowDeviceAbsSpinner::class])
class SettingsFragmentTest {
    private val host = AppHost().apply { signIn() }

    @After
    fun close() = host.close()

    @Test
    fun logoutLeavesForTheSignBeforeScreen() {
        val main = host.launch(SplashActivity::class.java) as MainActivity
        main.findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(GravityCompat.START)
        main.findViewById<View>(R.id.menuSettings).performClick()
        host.settle()
        // An e-mail account has nothing to sign up for.
        assertFalse(main.findViewById<View>(R.id.btnSignUp).isShown)

        main.findViewById<View>(R.id.btnLogout).performClick()
        host.settle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(host.settle() is SignBeforeActivity)
        assertTrue(main.isFinishing)
        assertTrue(host.server.requests.any { it.matches(Regex("DELETE santa/api/notifications/devices/[0-9a-f-]+ -> 200")) })
    }
}

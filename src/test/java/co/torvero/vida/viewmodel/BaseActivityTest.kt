/*
 * Checks that values written under the "android" node of the Firebase Realtime Database stop a
 * running app. A minimum version code above the installed one opens ForceStopActivity with an
 * "update" extra and its title. A "server-fault" entry with stop set opens the same screen with
 * its own title. Each setValue is followed by settle before the shown activity is checked.
 */
package co.torvero.vida.viewmodel

import co.torvero.vida.fault.ForceStopActivity
import co.torvero.vida.main.MainActivity
import co.torvero.vida.main.SplashActivity
import co.torvero.vida.start.AppHost
import co.torvero.vida.start.ShadowAdvertisingIdClient
import co.torvero.vida.start.ShadowDeviceAbsSpinner
import co.torvero.vida.start.ShadowGoogleApiAvailability
import com.google.firebase.database.FirebaseDatabase
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowGoogleApiAvailability::class, ShadowAdvertisingIdClient::class, ShadowDeviceAbsSpinner::class])
class BaseActivityTest {
    private val host = AppHost().apply { signIn() }
    private val android = FirebaseDatabase.getInstance().getReference("android")

    @After
    fun close() = host.close()

    @Test
    fun forcedUpdateAndServerFaultStopTheApp() {
        assertTrue(host.launch(SplashActivity::class.java) is MainActivity)
        // The installed version (247) is still allowed: nothing happens.
        android.child("update/production").setValue(mapOf("min_version_code" to 247))
        assertTrue(host.settle() is MainActivity)
        // 248 is one above the installed 247, so this write, unlike the previous one, must end on
        // the stop screen.
        android.child("update/production").setValue(mapOf("min_version_code" to 248, "title" to "New version"))
        val update = host.settle()
        assertTrue(update is ForceStopActivity && update.intent.hasExtra("update"))
        assertTrue(AppHost.texts(update).contains("New version"))

        // Writing null removes the update entry, so the relaunch can reach MainActivity again
        // before the server-fault check.
        android.child("update/production").setValue(null)
        assertTrue(host.launch(MainActivity::class.java) is MainActivity)
        android.child("server-fault/production").setValue(mapOf("stop" to true, "title" to "Maintenance"))
        val fault = host.settle()
        assertTrue(fault is ForceStopActivity && AppHost.texts(fault).contains("Maintenance"))
    }
}

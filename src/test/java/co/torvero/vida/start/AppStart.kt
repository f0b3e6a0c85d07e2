package co.torvero.vida.start

import co.torvero.vida.main.SplashActivity
import com.google.gson.JsonParser
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (left out of the default test run):
 *
 *     mvn -B -q test -Dtest=AppStart [-Dvida.account=signed-in]
 *
 * Starts the back-end stand-in, then the app as the launcher does (VidaApp, then SplashActivity),
 * follows every activity it starts, prints the one it reaches with its shown texts, the calls the
 * server answered and any bug reports the app posted, and saves a 480x800 screenshot to
 * target/app-start-<account>.png. The account is a fresh install ("new", the default) or the
 * seeded student signed in earlier ("signed-in").
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowGoogleApiAvailability::class, ShadowAdvertisingIdClient::class, ShadowDeviceAbsSpinner::class])
class AppStart {
    @Test
    fun start() {
        val account = System.getProperty("vida.account") ?: "new"
        val host = AppHost()
        try {
            if (account == "signed-in") host.signIn()
            val activity = host.launch(SplashActivity::class.java)
            val png = File("target/app-start-$account.png").absoluteFile
            AppHost.screenshot(activity, png)
            println("Reached: ${activity.javaClass.name} (account: $account)")
            AppHost.texts(activity).forEach { println("  " + it.replace("\n", " / ")) }
            println("Screenshot: $png")
            host.outsideIntents.forEach { println("Outside the app: $it") }
            host.server.requests.forEach { println("Served: $it") }
            // A bug report's first field names the error (the others are device, user and HTTP log).
            host.server.bugReports.forEach {
                val fields = JsonParser.parseString(it).asJsonObject["attachments"].asJsonArray[0].asJsonObject["fields"]
                println("Bug report: ${fields.asJsonArray[0].asJsonObject["title"].asString}")
            }
        } finally {
            host.close()
        }
    }
}

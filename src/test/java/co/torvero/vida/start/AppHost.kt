package co.torvero.vida.start

import android.app.Activity
import android.app.Service
import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewpager.widget.ViewPager
import backend.BackendServer
import co.torvero.vida.analytics.md5
import co.torvero.vida.injection.Hosts
import co.torvero.vida.main.MainActivity
import co.torvero.vida.main.SplashActivity
import com.google.gson.JsonParser
import java.io.File
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.time.Duration
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import ooo.langoo.santatoeic.R
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Runs the app on the Robolectric host against the back-end stand-in: starts the server, points
 * every service at it, starts activities as the launcher does and follows the ones they start.
 */
class AppHost {
    val server = BackendServer().start()
    private val controllers = ArrayList<ActivityController<out Activity>>()
    private val frame = Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888))

    init {
        Hosts.server = server.url
        server.beforeAnswer = ::awaitDrain
        ProxySelector.setDefault(noOutsideNetwork)
        // The device has the YouTube app, which lectures play their videos with.
        shadowOf(RuntimeEnvironment.getApplication().packageManager)
            .installPackage(PackageInfo().apply { packageName = "com.google.android.youtube" })
    }

    /** The activity on top: the last one started. */
    val current: Activity get() = controllers.last().get()

    /**
     * Signs the seeded student in, as an earlier session on this device would have: the password
     * goes as the app sends it, hashed.
     */
    fun signIn(email: String = "reader@vida.example", password: String = "vida-reader") =
        keepTokens(Request.Builder().url("${server.url}/auth/email?email=$email&password=${password.md5()}"))

    /** Signs a new email account up (it has no profile yet) and keeps its tokens. */
    fun signUp(email: String) = keepTokens(Request.Builder().url("${server.url}/auth/email")
        .post(RequestBody.create(MediaType.parse("application/json"), """{"email":"$email","password":"${"secret-1".md5()}"}""")))

    /** Makes an anonymous account, as a first start does, and keeps its tokens. */
    fun startAnonymous() = keepTokens(Request.Builder().url("${server.url}/auth/anonymous")
        .post(RequestBody.create(MediaType.parse("application/json"), "{}")))

    // The tokens go where the app keeps them.
    private fun keepTokens(request: Request.Builder) {
        val body = OkHttpClient().newCall(request.build()).execute().use { it.body()!!.string() }
        val tokens = JsonParser.parseString(body).asJsonObject
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putString("key_vt", tokens["accessToken"].asString)
            .putString("key_refresh_token", tokens["refreshToken"].asString)
            .commit()
    }

    /** Starts the app as the launcher does, on this page of the Study tab (0: the whole test, 1-7: parts). */
    fun studyPage(page: Int): MainActivity {
        val main = launch(SplashActivity::class.java) as MainActivity
        main.findViewById<ViewPager>(R.id.studyViewPager).currentItem = page
        settle()
        return main
    }

    /** Starts the app as the launcher does and opens this item of the main screen's drawer. */
    fun drawerItem(menu: Int): MainActivity {
        val main = launch(SplashActivity::class.java) as MainActivity
        main.findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(GravityCompat.START)
        main.findViewById<View>(menu).performClick()
        settle()
        return main
    }

    /** Starts the activity, then follows the app until it settles; returns the one on top. */
    fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): Activity {
        controllers += Robolectric.buildActivity(type, intent).setup()
        clockOffset = System.currentTimeMillis() - SystemClock.uptimeMillis()
        requestCodes[current] = (intent ?: Intent()) to -1
        return settle()
    }

    // The main looper's clock runs this far behind the wall clock: the time the host takes to build
    // an activity, which takes a device next to none, is left out.
    private var clockOffset = System.currentTimeMillis() - SystemClock.uptimeMillis()

    // Drains of the main looper so far, counted under their lock.
    private val drained = Object()
    private var drains = 0L

    /**
     * Runs the main looper's tasks as they fall due, its clock kept with the wall clock, for `ms`:
     * posts from other threads (answers, timers) and delayed posts then run in the order they
     * have on a device.
     */
    private fun runLooper(ms: Long) {
        val until = System.currentTimeMillis() + ms
        do {
            val behind = System.currentTimeMillis() - clockOffset - SystemClock.uptimeMillis()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(maxOf(behind, 0)))
            synchronized(drained) { drains++; drained.notifyAll() }
            Thread.sleep(1)
        } while (System.currentTimeMillis() < until)
    }

    /**
     * Holds a served request's answer until the main looper has run what was posted before it, as a
     * device's main thread does while a request is on the network (at most a second, for a request
     * the main thread itself waits on).
     */
    private fun awaitDrain() = synchronized(drained) {
        val after = drains + 2
        val until = System.currentTimeMillis() + 1000
        while (drains < after && System.currentTimeMillis() < until) drained.wait(50)
    }

    /**
     * Lets time pass on the main thread (a frame is drawn every 50 ms) while the server answers,
     * building each activity the app starts and closing each one that finishes, and running the
     * services it starts, until nothing has changed for `quietMs`.
     */
    fun settle(quietMs: Long = 1500, maxMs: Long = 30000): Activity {
        val start = System.currentTimeMillis()
        var lastChange = start
        var requests = server.requests.size
        while (System.currentTimeMillis() - start < maxMs) {
            runLooper(50)
            // As on a device, an activity started comes up before the one that started it goes, and
            // a finished one goes once the looper has run what was posted before.
            val next = shadowOf(current).nextStartedActivityForResult
            if (next != null) {
                follow(next.intent, next.requestCode)
                lastChange = System.currentTimeMillis()
            } else if (closeFinished()) lastChange = System.currentTimeMillis()
            // A frame: drawing runs the views' scroll animations (the drawer's slide).
            current.window.decorView.draw(frame)
            val service = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
            if (service != null) {
                run(service)
                lastChange = System.currentTimeMillis()
            }
            if (server.requests.size != requests) {
                requests = server.requests.size
                lastChange = System.currentTimeMillis()
            }
            if (System.currentTimeMillis() - lastChange > quietMs) break
        }
        return current
    }

    /** Intents for other apps (browser, mail, store…), which the host has none of, in order. */
    val outsideIntents = ArrayList<Intent>()

    // The intent and request code each activity was started with (-1: not for a result).
    private val requestCodes = HashMap<Activity, Pair<Intent, Int>>()

    @Suppress("UNCHECKED_CAST")
    private fun follow(intent: Intent, requestCode: Int) {
        val type = intent.component?.className?.let { Class.forName(it) as Class<Activity> }
        if (type == null) {
            outsideIntents += intent
            return
        }
        val previous = controllers.lastOrNull()
        previous?.pause()
        controllers += Robolectric.buildActivity(type, intent).setup()
        clockOffset = System.currentTimeMillis() - SystemClock.uptimeMillis()
        requestCodes[current] = intent to requestCode
        previous?.stop()
    }

    private var serviceStarts = 0

    /** Starts the app's service as the framework does: created, then given the intent. */
    @Suppress("UNCHECKED_CAST")
    private fun run(intent: Intent) {
        val type = Class.forName(intent.component!!.className) as Class<Service>
        Robolectric.buildService(type, intent).create().startCommand(0, ++serviceStarts)
    }

    /**
     * Destroys the finished activities; when the top one finished, the one below it comes back,
     * given the result it asked for, as the framework does.
     */
    private fun closeFinished(): Boolean {
        val below = controllers.dropLast(1).filter { it.get().isFinishing }
        below.forEach {
            it.destroy()
            controllers.remove(it)
            requestCodes.remove(it.get())
        }
        val top = controllers.last()
        if (controllers.size == 1 || !top.get().isFinishing) return below.isNotEmpty()
        top.pause().stop().destroy()
        controllers.remove(top)
        val (intent, requestCode) = requestCodes.remove(top.get())!!
        val caller = controllers.last()
        if (requestCode >= 0) shadowOf(caller.get()).receiveResult(intent, shadowOf(top.get()).resultCode, shadowOf(top.get()).resultIntent)
        caller.restart().resume()
        return true
    }

    fun close() {
        server.stop()
        ProxySelector.setDefault(defaultProxySelector)
    }

    companion object {
        private val defaultProxySelector = ProxySelector.getDefault()

        /**
         * The host has no outside network: libraries that call their own hosts (analytics) get a
         * closed local port instead; only the stand-in's address is reached directly.
         */
        private val noOutsideNetwork = object : ProxySelector() {
            override fun select(uri: URI): List<Proxy> = if (uri.host == "127.0.0.1") listOf(Proxy.NO_PROXY)
                else listOf(Proxy(if (uri.scheme == "socket") Proxy.Type.SOCKS else Proxy.Type.HTTP, InetSocketAddress("127.0.0.1", 9)))

            override fun connectFailed(uri: URI?, address: SocketAddress?, e: IOException?) = Unit
        }

        /** The views of this type on screen (shown and inside the window), in layout order. */
        fun <T : View> shown(activity: Activity, type: Class<T>): List<T> {
            val views = ArrayList<T>()
            val root = activity.window.decorView
            val at = IntArray(2)
            fun walk(view: View) {
                view.getLocationInWindow(at)
                val onScreen = at[0] < root.width && at[1] < root.height && at[0] + view.width > 0 && at[1] + view.height > 0
                if (!view.isShown || !onScreen) return
                if (type.isInstance(view)) views += type.cast(view)
                if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
            }
            walk(root)
            return views
        }

        /** The view with this id on screen (of several pages, the one shown). */
        fun shown(activity: Activity, id: Int): View = shown(activity, View::class.java).first { it.id == id }

        /** Texts of the TextViews on screen (buttons, toolbar titles included), in layout order. */
        fun texts(activity: Activity): List<String> =
            shown(activity, TextView::class.java).filter { it.text.isNotBlank() }.map { it.text.toString() }

        /** The shown Study part page's solved and total question counts, from its stats chart below the banner. */
        fun partCounts(activity: Activity): List<String> = (shown(activity, R.id.banner).parent as View).let { page ->
            listOf(R.id.tvSolvedCount, R.id.tvTotalCount).map { page.findViewById<TextView>(it).text.toString() }
        }

        /** Draws the activity's window at 480x800 into a PNG file. */
        fun screenshot(activity: Activity, file: File) {
            val root = activity.window.decorView
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 480, 800)
            val bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            file.parentFile.mkdirs()
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }
}

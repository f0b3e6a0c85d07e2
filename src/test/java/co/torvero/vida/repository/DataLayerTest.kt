/*
 * Drives VidaRepository through the app's real dependency graph against one local MockWebServer. A
 * SettingsFragment is only an injection target, giving access to the view-model factory,
 * preferences, database and bug reporter. Each test registers JSON answers by path, makes one
 * repository call and then reads the recorded requests in order with `take`. These cover token
 * refresh, the exchange of older tokens for JWTs, headers and query parameters. `jwt` builds
 * tokens whose expiry is set relative to now, which decides whether the repository refreshes
 * before a call.
 */
package co.torvero.vida.repository

import android.os.Looper
import android.util.Base64
import co.torvero.santa.shared.response.Response
import co.torvero.vida.app.VidaApp
import co.torvero.vida.db.entity.User
import co.torvero.vida.injection.Hosts
import co.torvero.vida.model.payment.PaymentLevel
import co.torvero.vida.settings.SettingsFragment
import co.torvero.vida.web.WebViewModel
import com.google.gson.JsonParser
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/**
 * The data layer as the app builds it: VidaApp's component, with every service pointed at one
 * local server that answers by path.
 */
@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    private val server = MockWebServer()
    /**
     * Keyed by encoded path without the query string, so "/santa/api/next_task_container" also
     * answers a request carrying "?offer_id=12".
     */
    private val answers = HashMap<String, MockResponse>()
    private lateinit var screen: SettingsFragment
    private val repo get() = screen.viewModelFactory.repo as VidaRepository

    @Before
    fun setUp() {
        // Any path with no registered answer gets a 404.
        server.setDispatcher(object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                answers[request.requestUrl!!.encodedPath()] ?: MockResponse().setResponseCode(404)
        })
        server.start()
        // Every service's base host points at the local server. `tearDown` puts back the value
        // from the "vida.server" system property.
        Hosts.server = server.url("/").toString()
        screen = SettingsFragment().also { VidaApp.appComponent.inject(it) }
    }

    @After
    fun tearDown() {
        server.shutdown()
        Hosts.server = System.getProperty("vida.server")
    }

    private fun answer(path: String, json: String, code: Int = 200) {
        answers[path] = MockResponse().setResponseCode(code).setBody(json)
    }

    /**
     * Builds a three-part token with an unsigned header and a payload whose exp is now in seconds
     * plus the offset, encoded as URL-safe Base64 without padding or line breaks. For example, -60
     * gives a token that expired a minute ago and 600 one valid for ten minutes. The nanoTime
     * field makes two tokens with the same expiry differ.
     */
    private fun jwt(secondsFromNow: Long): String {
        val exp = System.currentTimeMillis() / 1000 + secondsFromNow
        fun part(json: String) = Base64.encodeToString(json.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
        return part("""{"alg":"none"}""") + "." + part("""{"exp":$exp,"n":${System.nanoTime()}}""") + ".sig"
    }

    /**
     * Reads the stored access and refresh tokens as a pair.
     */
    private fun stored() = screen.pref.getString("key_vt").get() to screen.pref.getString("key_refresh_token").get()

    /**
     * Waits up to ten seconds for the next recorded request. The `!!` fails the test if none
     * arrived.
     */
    private fun take() = server.takeRequest(10, TimeUnit.SECONDS)!!

    private fun tokens(access: String, refresh: String) = """{"accessToken":"$access","refreshToken":"$refresh"}"""

    // Session upkeep (job 48)

    @Test
    fun expiredAccessTokenIsRefreshedBeforeTheCall() {
        val refresh = jwt(3600)
        val (newAccess, newRefresh) = jwt(600) to jwt(7200)
        repo.saveTokens(jwt(-60), refresh)
        answer("/auth/token", tokens(newAccess, newRefresh))
        answer("/santa/api/students/me", "{}")

        repo.loadMyInfoAsSingle().blockingGet()

        // The expired access token makes the refresh call go first, authorised with the refresh
        // token. Only then does the real call go out with the new access token.
        take().let { assertEquals("/auth/token" to "Bearer $refresh", it.path to it.getHeader("Authorization")) }
        take().let { assertEquals("/santa/api/students/me" to "Bearer $newAccess", it.path to it.getHeader("Authorization")) }
        assertEquals(newAccess to newRefresh, stored())
    }

    @Test
    fun nonJwtTokenIsExchangedForJwts() {
        val (newAccess, newRefresh) = jwt(600) to jwt(7200)
        // Tokens that are not JWTs are first exchanged at change_to_jwt, with the old access token
        // sent in the body.
        repo.saveTokens("legacy-access", "legacy-refresh")
        answer("/santa/sessions/change_to_jwt", tokens(newAccess, newRefresh))
        answer("/santa/api/students/me", "{}")

        repo.loadMyInfoAsSingle().blockingGet()

        take().let {
            assertEquals("POST /santa/sessions/change_to_jwt", "${it.method} ${it.path}")
            assertEquals("""{"token":"legacy-access"}""", it.body.readUtf8())
        }
        assertEquals("Bearer $newAccess", take().getHeader("Authorization"))
        assertEquals(newAccess to newRefresh, stored())
    }

    @Test
    fun failedRefreshClearsBothTokens() {
        repo.saveTokens(jwt(-60), jwt(3600))
        answer("/auth/token", """{"message":"expired"}""", 401)
        answer("/santa/api/students/me", "{}")

        repo.loadMyInfoAsSingle().blockingGet()

        assertEquals("/auth/token", take().path)
        // When the refresh is refused, the call still goes out, but with an empty bearer token,
        // and both stored tokens are emptied.
        assertEquals("Bearer", take().getHeader("Authorization"))
        assertEquals("" to "", stored())
    }

    // One call per service

    @Test
    fun santaCallCarriesTokenAndAppHeaders() {
        val access = jwt(600)
        repo.saveTokens(access, jwt(3600))
        answer("/santa/api/next_task_container", """{"data":{"offer_id":12,"total_size":10}}""")

        val result = repo.getNextTaskContainer(12).blockingGet()

        assertEquals(12 to 10, result.body!!.data!!.let { it.offerId to it.totalSize })
        take().let {
            assertEquals("/santa/api/next_task_container?offer_id=12", it.path)
            assertEquals("Bearer $access", it.getHeader("Authorization"))
            // Santa calls also carry the domain and app version headers, and the User-Agent starts
            // with the app name and the same version.
            assertEquals("TOEIC-KR" to "1.26.34", it.getHeader("R-DOMAIN") to it.getHeader("R-VERSION"))
            assertTrue(it.getHeader("User-Agent")!!.startsWith("SantaToeic/1.26.34"))
        }
    }

    @Test
    fun emailSignInAsksAuthAndSavesTokens() {
        answer("/auth/email", tokens("A1", "R1"))

        // This call returns an Observable, so the test takes its first emission.
        val result = repo.createAuthToken("mina@example.com", "secret", true).blockingFirst()

        assertEquals(Triple(200, "A1", true), Triple(result.code, result.body!!.token, result.body!!.signUp))
        val url = take().requestUrl!!
        // Sign-in sends the domain, language, client and credentials as query parameters.
        assertEquals(listOf("TOEIC", "ko-KR", "android", "mina@example.com", "secret"),
            listOf("domain", "language", "client", "email", "password").map { url.queryParameter(it) })
        assertEquals("A1" to "R1", stored())
    }

    @Test
    fun paymentItemsJoinGroupsStatusesAndContents() {
        val access = jwt(600)
        repo.saveTokens(access, jwt(3600))
        answer("/payment/payment_item_groups", """{"paymentItemGroups":[{"id":3,"name":"Pass"},{"id":5,"name":"Book"}]}""")
        answer("/payment/payment_item_status", """{"paymentItemStatus":[
            {"id":1,"paymentItemGroupId":"3","order":2,"paymentItemId":4},
            {"id":2,"paymentItemGroupId":"3","order":1,"paymentItemId":7},
            {"id":3,"paymentItemGroupId":"5","order":1,"paymentItemId":9}]}""")
        answer("/payment/payment_item_contents", """{"paymentItemContents":[
            {"id":40,"paymentItemId":4},{"id":70,"paymentItemId":7},{"id":90,"paymentItemId":9}]}""")

        val result = repo.getPaymentItems().blockingGet() as Response.Success

        // Within each group, items follow the status order, so group 3 lists item 7 (order 1)
        // before item 4 (order 2). The ids read back are those of the joined contents: 70 for item
        // 7 and 40 for item 4.
        assertEquals(listOf(listOf(70L, 40L), listOf(90L)), result.data.map { group -> group.items.map { it.id } })
        assertEquals("Bearer $access", take().getHeader("Authorization"))
        // Requests go in sequence: groups first, then statuses for the group ids, then contents
        // for the item ids in the order the statuses listed them.
        assertEquals(listOf("3", "5"), take().requestUrl!!.queryParameterValues("paymentItemGroupIds[]"))
        assertEquals(listOf("4", "7", "9"), take().requestUrl!!.queryParameterValues("paymentItemIds[]"))
    }

    @Test
    fun dictionaryGivesWordDefinitions() {
        answer("/dictionary/Prod/words/run/definitions", """{"brief_definition":{"lemma":"run","mean":"달리다","part":"verb"},"all_definitions":[]}""")

        // The brief meaning is the part of speech, a space, then the meaning.
        assertEquals("verb 달리다", repo.getWordDefinitions("run").blockingGet().briefDefinition.getMeaning())
    }

    @Test
    fun certificationVerifiesTheTypedNumber() {
        answer("/certification/phone_numbers/01012345678/verification", """{"code":200,"message":"ok","success":true}""")

        val result = repo.verifyPhoneNumber("01012345678", "4321").blockingGet()

        assertTrue(result.body!!.success)
        // The typed code is sent as the "key" query parameter of a POST.
        take().let { assertEquals("POST" to "4321", it.method to it.requestUrl!!.queryParameter("key")) }
    }

    @Test
    fun dragoonBooksThePaymentItem() {
        val access = jwt(600)
        repo.saveTokens(access, jwt(3600))
        answer("/dragoon/payments/bookings", """{"booked":true}""")
        val vm = screen.viewModelFactory.create(WebViewModel::class.java)

        vm.booking(7)
        val request = take()
        // The booking state is set on the main looper, so the test idles it up to 100 times, about
        // five seconds with the 50 ms sleeps, until Success appears.
        repeat(100) { if (vm.bookState.value != WebViewModel.BookState.Success) idleMain() }

        assertEquals(WebViewModel.BookState.Success, vm.bookState.value)
        assertEquals("Bearer $access", request.getHeader("Authorization"))
        assertEquals("""{"paymentItemId":7}""", request.body.readUtf8())
    }

    @Test
    fun bugReportIsPostedToSlack() {
        // A stored user lets the report carry that user's email as sender and nickname in its
        // text.
        screen.db.insertUser(User(pk = "u1", email = "mina@example.com", nickname = "Mina", level = PaymentLevel())).blockingGet()
        answers["/slack/services/"] = MockResponse().setBody("ok")

        screen.bug.post(listOf("boom"))
        var request: RecordedRequest? = null
        // Each round runs pending main-thread work, then waits up to 100 ms for the report to
        // reach the server.
        repeat(100) { if (request == null) request = idleMain().let { server.takeRequest(100, TimeUnit.MILLISECONDS) } }

        val message = JsonParser().parse(request!!.body.readUtf8()).asJsonObject
        assertEquals("/slack/services/", request!!.path)
        assertEquals("mina@example.com" to ":android:", message["username"].asString to message["icon_emoji"].asString)
        assertTrue(message["text"].asString.startsWith("ERROR / Mina / "))
        val fields = message["attachments"].asJsonArray[0].asJsonObject["fields"].asJsonArray.map { it.asJsonObject["title"].asString }
        // The report's fields are the message passed in, followed by the device, user and HTTP log
        // attachments.
        assertEquals(listOf("boom", "device.json", "me.json", "http.log"), fields)
    }

    private fun idleMain() {
        // Runs tasks queued on the main looper, then sleeps so that work on background threads can
        // progress.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(50)
    }
}

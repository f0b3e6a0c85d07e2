/*
 * Drives the drawer's Settings screen through AppHost. Each test stores a seeded account's tokens,
 * launches the app from the splash as a launcher would, clicks real views and calls host.settle()
 * after every click, so that started activities, dialogs and server answers take effect before the
 * next step. Results are checked on screen and in host.server.requests, whose entries read "METHOD
 * path -> status". A test therefore proves both that the app made the call and that the call got
 * the expected answer.
 */
package co.torvero.vida.settings

import android.content.DialogInterface
import android.preference.PreferenceManager
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.textfield.TextInputLayout
import co.torvero.vida.history.PurchaseHistoryActivity
import co.torvero.vida.main.MainActivity
import co.torvero.vida.main.event.FriendsInvitationActivity
import co.torvero.vida.settings.coin.SantaCoinActivity
import co.torvero.vida.settings.event.EventDetailActivity
import co.torvero.vida.sign.intro.SignBeforeActivity
import co.torvero.vida.start.AppHost
import co.torvero.vida.start.ShadowAdvertisingIdClient
import co.torvero.vida.start.ShadowDeviceAbsSpinner
import co.torvero.vida.start.ShadowGoogleApiAvailability
import co.torvero.vida.view.widget.EditTextDialog
import com.google.gson.JsonParser
import okhttp3.OkHttpClient
import okhttp3.Request
import ooo.langoo.santatoeic.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowGoogleApiAvailability::class, ShadowAdvertisingIdClient::class, ShadowDeviceAbsSpinner::class])
class SettingsFragmentTest {
    /**
     * JUnit builds one instance per test, so each test gets its own server, activity stack and
     * outside-network proxy.
     */
    private val host = AppHost()

    /**
     * Runs after every test, passed or failed, stopping the server and putting the default proxy
     * selector back.
     */
    @After
    fun close() = host.close()

    /** The drawer's Settings screen of a student signed in earlier. */
    private fun settings(email: String = "reader@vida.example", password: String = "vida-reader"): MainActivity {
        // The tokens land in the default preferences before any activity exists, so the splash
        // finds a signed-in student and leads to MainActivity.
        host.signIn(email, password)
        return host.drawerItem(R.id.menuSettings)
    }

    /**
     * Throws ClassCastException if the latest dialog is not an AlertDialog. If the last click
     * opened none, it returns a dialog from an earlier step.
     */
    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    @Test
    fun logoutLeavesForTheSignBeforeScreen() {
        val main = settings()
        // An e-mail account has nothing to sign up for.
        assertFalse(main.findViewById<View>(R.id.btnSignUp).isShown)

        main.findViewById<View>(R.id.btnLogout).performClick()
        // Lets the confirm dialog come up; without it, latestDialog() could return nothing new.
        host.settle()
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // settle() follows the activity that the sign-out starts and returns the new top, while
        // Main must already be finishing.
        assertTrue(host.settle() is SignBeforeActivity)
        assertTrue(main.isFinishing)
        // The device id matches any run of lowercase hex digits and dashes, so the test relies
        // only on the DELETE answering 200, not on this install's id.
        assertTrue(host.server.requests.any { it.matches(Regex("DELETE santa/api/notifications/devices/[0-9a-f-]+ -> 200")) })
    }

    @Test
    fun nicknameChangedThreeTimesIsTheLastOnScreenAndOnTheServer() {
        val main = settings()
        // Three renames in a row prove that each save replaces the previous one. Settling after
        // each click lets the request answer before the next dialog opens.
        for (nickname in listOf("Sun Reader", "Moon Reader", "Star Reader")) {
            main.findViewById<View>(R.id.btnNickName).performClick()
            host.settle()
            // The nickname dialog is an EditTextDialog, not an AlertDialog, so latestDialog()
            // would fail here.
            val dialog = ShadowDialog.getLatestDialog() as EditTextDialog
            dialog.editText!!.setText(nickname)
            dialog.findViewById<View>(R.id.buttonPositive)!!.performClick()
            host.settle()
        }
        // The stored row, which the screen shows, and the server's profile.
        assertEquals("Star Reader", main.findViewById<View>(R.id.btnNickName).findViewById<TextView>(R.id.tvSubtitle).text)
        // The access token under key_vt, so the direct request below reads the same student's
        // profile that the app saved to.
        val token = PreferenceManager.getDefaultSharedPreferences(main).getString("key_vt", null)
        // Reads the server with a plain OkHttp client, outside the app. The answer's JSON keeps
        // the name under data.nickname.
        val me = OkHttpClient().newCall(Request.Builder().url("${host.server.url}/santa/api/students/me")
            .header("Authorization", "Bearer $token").build()).execute().use { it.body()!!.string() }
        assertEquals("Star Reader", JsonParser.parseString(me).asJsonObject["data"].asJsonObject["nickname"].asString)
    }

    @Test
    fun purchaseHistoryListsThePurchases() {
        // Signs in the premium account; texts() reads only views shown in the window, so the "3
        // months" item must be visible without scrolling.
        settings("premium@vida.example", "vida-premium").findViewById<View>(R.id.btnPurchaseHistory).performClick()
        val history = host.settle() as PurchaseHistoryActivity
        assertTrue(AppHost.texts(history).contains("3 months"))
    }

    @Test
    fun helpCenterPageCarriesTheLastPurchase() {
        settings("premium@vida.example", "vida-premium").findViewById<View>(R.id.btnHelpCenter).performClick()
        val help = host.settle() as HelpCenterActivity
        // The WebView shadow only records the URL, so the query is checked as built, with the
        // e-mail form-encoded ("@" as %40) next to the order id.
        val url = shadowOf(help.findViewById<WebView>(R.id.webView)).lastLoadedUrl
        assertTrue(url, url.contains("userAccount=premium%40vida.example") && url.contains("orderId=GPA.3301-1002-01"))
    }

    /** Opens the settings' coupon dialog and types the code, which the dialog then checks. */
    private fun couponChecked(main: MainActivity, typed: String): AlertDialog {
        main.findViewById<View>(R.id.btnCoupon).performClick()
        host.settle()
        return latestDialog().apply {
            // Setting the text starts the dialog's own check, and settle gives it time to reach
            // the server and show its result.
            findViewById<EditText>(R.id.etCouponCode)!!.setText(typed)
            host.settle()
        }
    }

    @Test
    fun couponIsCheckedThenGivesItsLevel() {
        // An unknown code keeps the dialog open, with the message on its TextInputLayout.
        val dialog = couponChecked(settings(), "NOT-A-COUPON")
        val code = dialog.findViewById<EditText>(R.id.etCouponCode)!!
        assertEquals("The coupon code is not valid.", dialog.findViewById<TextInputLayout>(R.id.couponCodeContainer)!!.error)

        code.setText("SPRING-PASS-2026")
        host.settle()
        dialog.findViewById<View>(R.id.applyCouponButton)!!.performClick()
        host.settle()
        assertTrue(host.server.requests.contains("POST santa/api/coupons/use -> 201"))
        // Applying opens a further dialog: the latest one must be a new object that is showing,
        // not the coupon dialog.
        assertTrue(latestDialog() !== dialog && latestDialog().isShowing)
    }

    @Test
    fun invitationCodeIsTheStudentsOwnAndAnotherStudentsCoupon() {
        // The drawer's header invites friends with the reader's own code, which the reader can't use.
        val main = settings()
        // The invitation row sits in the drawer's header, opened here the same way drawerItem
        // opens it.
        main.findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(GravityCompat.START)
        main.findViewById<View>(R.id.layoutDescription).performClick()
        val invitation = host.settle() as FriendsInvitationActivity
        val code = invitation.findViewById<TextView>(R.id.tvCouponCode).text.toString()
        assertEquals("FRIEND-READER", code)
        // Back finishes the invitation screen, and settle destroys it and resumes Main, so Main's
        // coupon button can be clicked again.
        invitation.onBackPressed()
        host.settle()
        // The reader's own code is refused with the same message as an unknown code.
        assertEquals("The coupon code is not valid.", couponChecked(main, code).findViewById<TextInputLayout>(R.id.couponCodeContainer)!!.error)

        // Another student's coupon dialog takes it.
        couponChecked(settings("pass@vida.example", "vida-pass"), code).findViewById<View>(R.id.applyCouponButton)!!.performClick()
        host.settle()
        assertTrue(host.server.requests.contains("POST santa/api/coupons/use -> 201"))
    }

    @Test
    fun santaCoinStepsEndInTheWalletApp() {
        settings().findViewById<View>(R.id.btnCoin).performClick()
        val coin = host.settle() as SantaCoinActivity
        // Its event is the one tagged for the coin.
        coin.findViewById<View>(R.id.header).performClick()
        // The coin screen's header opens the event page, whose web view must have loaded the coin
        // page's path.
        val event = host.settle() as EventDetailActivity
        assertTrue(shadowOf(event.findViewById<WebView>(R.id.webView)).lastLoadedUrl.endsWith("/santa/pages/santa-coin"))
        event.onBackPressed()
        host.settle()

        coin.findViewById<EditText>(R.id.etPhoneNumber).setText("01012345678")
        coin.findViewById<View>(R.id.btnRequestCode).performClick()
        host.settle()
        // The server hands back the code it issued for this number, so the test needs no knowledge
        // of how codes are made.
        coin.findViewById<EditText>(R.id.etCertificationNumber).setText(host.server.certificationCode("01012345678"))
        coin.findViewById<View>(R.id.btnVerify).performClick()
        host.settle()
        // Both consents are set in code before applying, and the privacy PATCH below records the
        // update.
        coin.findViewById<CheckBox>(R.id.agreeService).isChecked = true
        coin.findViewById<CheckBox>(R.id.agreePrivacy).isChecked = true
        coin.findViewById<View>(R.id.btnApply).performClick()
        host.settle()
        assertTrue(host.server.requests.contains("PATCH santa/api/students/update_privacy -> 200"))

        // Its positive button sends an intent with no component. AppHost keeps that intent in
        // outsideIntents instead of starting an activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        host.settle()
        // The last outside intent opens the store page for the wallet app's package id.
        assertEquals("market://details?id=com.rootone.wallet", host.outsideIntents.last().dataString)
    }
}

/*
 * Robolectric tests of a single part's page on the Study tab: the paywall of a locked part, a new
 * account's first sprint, the question counts, the solving-time chart, the countdown of a waiting
 * part and a stacked offer. host.studyPage opens the page of the given part for the signed-in
 * student. The fake server's request log, written as method, path, arrow and status, shows which
 * offer calls the app made.
 */
package co.torvero.vida.main.diagnosis

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import co.torvero.vida.main.MainActivity
import co.torvero.vida.main.study.stack.StackedStudyActivity
import co.torvero.vida.paper.PaperActivity
import co.torvero.vida.profile.ProfileActivity
import co.torvero.vida.start.AppHost
import co.torvero.vida.start.ShadowAdvertisingIdClient
import co.torvero.vida.start.ShadowDeviceAbsSpinner
import co.torvero.vida.start.ShadowGoogleApiAvailability
import ooo.langoo.santatoeic.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowGoogleApiAvailability::class, ShadowAdvertisingIdClient::class, ShadowDeviceAbsSpinner::class])
class StudyPartFragmentTest {
    private val host = AppHost()

    @After
    fun close() = host.close()

    @Test
    fun lockedPartShowsThePaywall() {
        host.signIn()
        val main = host.studyPage(1)
        // The server answers 402, Payment Required, for the unpaid part.
        assertTrue(host.server.requests.contains("GET santa/api/next_offer?part=1 -> 402"))
        // The paywall text is the format resource filled with the part number, 1.
        assertTrue(AppHost.texts(main).contains(main.getString(R.string.study_part_induce_payment_from_premium_part).format(1)))
        // The new-study button stays disabled while the part is locked.
        assertFalse(AppHost.shown(main, R.id.buttonNewStudy).isEnabled)
    }

    @Test
    fun newAccountChoosesTheSprintOverTheDiagnosis() {
        host.signUp("new@vida.example")
        // For this new account, launching MainActivity first gives the profile screen, where 800
        // is entered and confirmed.
        val profile = host.launch(MainActivity::class.java) as ProfileActivity
        profile.findViewById<EditText>(R.id.etText).setText("800")
        host.settle()
        profile.findViewById<View>(R.id.buttonDone).performClick()
        val main = host.settle() as MainActivity
        // Page 2 holds part 2.
        main.findViewById<ViewPager>(R.id.studyViewPager).currentItem = 2
        host.settle()

        // A free part with no offer yet gets a new sprint; the diagnosis is not done yet.
        AppHost.shown(main, R.id.buttonNewStudy).performClick()
        host.settle()
        assertTrue(AppHost.texts(main).contains(main.getString(R.string.dialog_induce_to_diagnosis_title)))
        // Turning down the diagnosis opens the sprint's paper, fetched for offer 90002.
        AppHost.shown(main, R.id.btnNegative).performClick()
        assertTrue(host.settle() is PaperActivity)
        assertTrue(host.server.requests.contains("GET santa/api/next_task_container?offer_id=90002 -> 200"))
    }

    @Test
    fun partFiguresAreTheStudentsOwnAnswers() {
        host.signIn()
        // Part 2: both of its questions answered in the seeded notes; part 5: none yet.
        val main = host.studyPage(2)
        assertEquals(listOf("2 Question", "2 Question"), AppHost.partCounts(main))
        main.findViewById<ViewPager>(R.id.studyViewPager).currentItem = 5
        host.settle()
        // Only the first figure differs between the parts: 2 for part 2 and 0 for part 5.
        assertEquals(listOf("0 Question", "2 Question"), AppHost.partCounts(main))
    }

    @Test
    fun solvingTimesReadAsDurationsInAHalfHourZone() {
        val zone = TimeZone.getDefault()
        // Kolkata is UTC+5:30. The previous default zone is restored in finally, so other tests
        // keep their own.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"))
        try {
            host.signIn()
            // Part 5 recommends 20 seconds a question.
            val found = ArrayList<View>()
            // Exactly one view under the chart must show 00:20. If the 20 seconds were read as a
            // time of day in this zone, the half-hour offset would change the minutes.
            host.studyPage(5).findViewById<View>(R.id.chartAvgSolvingTime).findViewsWithText(found, "00:20", View.FIND_VIEWS_WITH_TEXT)
            assertEquals(1, found.size)
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun waitingPartCountsDownToItsStudy() {
        host.signIn("pass@vida.example", "vida-pass")
        val main = host.studyPage(6)
        // The server answers 202 for a part whose next offer is still waiting.
        assertTrue(host.server.requests.contains("GET santa/api/next_offer?part=6 -> 202"))
        val description = AppHost.shown(main, R.id.tvDescription) as TextView
        // Takes the last word of the description, which is the remaining time.
        val left = { description.text.toString().substringAfterLast(' ') }
        val before = left()
        // The description must begin with the left-time format filled with 01:, so the remaining
        // time starts with 01:.
        assertTrue(before, description.text.startsWith(main.getString(R.string.study_part_bottom_desc_left_time).format("01:")))
        host.settle()
        // Times of the same width, such as 01:23:45 and 01:23:40, compare as text in time order,
        // so a smaller string means less time left.
        assertTrue(left() < before)
    }

    @Test
    fun stackedOfferOpensItsPaper() {
        host.signIn("premium@vida.example", "vida-premium")
        val main = host.studyPage(4)
        // The premium student's part 4 offers a stacked study.
        AppHost.shown(main, R.id.buttonStackedStudy).performClick()
        val stacked = host.settle() as StackedStudyActivity
        assertTrue(AppHost.texts(stacked).containsAll(listOf("Talks on schedules", "Announcements again")))
        // Clicking the first row of the only list opens a paper, fetched for offer 203.
        AppHost.shown(stacked, RecyclerView::class.java).single().getChildAt(0).performClick()
        assertTrue(host.settle() is PaperActivity)
        assertTrue(host.server.requests.contains("GET santa/api/next_task_container?offer_id=203 -> 200"))
    }
}

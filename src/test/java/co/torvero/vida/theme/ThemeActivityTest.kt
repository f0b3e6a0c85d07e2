/*
 * Drives a signed-in user's study flows under Robolectric. Starting a new study shows a tip, then
 * the theme picker, then a paper; a review opens the review theme screen, then a paper. Each test
 * gets its own AppHost, signed in as it is built and closed by the @After method. The shadows
 * answer Play services checks as a device that has them would. Each click is followed by settle,
 * whose result is the screen the next assertion checks, and host.server.requests is read as
 * "METHOD path -> status" strings.
 */
package co.torvero.vida.theme

import android.view.View
import co.torvero.vida.paper.PaperActivity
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
class ThemeActivityTest {
    private val host = AppHost().apply { signIn("premium@vida.example", "vida-premium") }

    @After
    fun close() = host.close()

    @Test
    fun sprintStartTipThenThePickedThemeOpensThePaper() {
        val main = host.studyPage(7)
        AppHost.shown(main, R.id.buttonNewStudy).performClick()
        host.settle()
        // The part's sprint-start tip comes first; its start button goes on to the themes.
        assertTrue(AppHost.texts(main).contains("Skim the notice first, then read the questions."))
        AppHost.shown(main, R.id.btnPositive).performClick()
        val themes = host.settle() as ThemeActivity
        assertTrue(AppHost.texts(themes).contains("Notices"))
        themes.findViewById<View>(R.id.btnOk).performClick()
        assertTrue(host.settle() is PaperActivity)
        // The regex accepts any numeric offer id, so the test only requires that some offer was
        // patched, with a 200 answer, after the theme was picked.
        assertTrue(host.server.requests.any { it.matches(Regex("PATCH santa/api/offers/\\d+ -> 200")) })

        // Started again, the app goes on with the themed sprint without offering the themes again.
        AppHost.shown(host.studyPage(7), R.id.buttonNewStudy).performClick()
        assertTrue(host.settle() is PaperActivity)
    }

    @Test
    fun reviewNotYetSolvedStartsTheReviewPaper() {
        val main = host.studyPage(3)
        AppHost.shown(main, R.id.buttonReview).performClick()
        val review = host.settle() as ReviewThemeActivity
        assertTrue(AppHost.texts(review).contains(review.getString(R.string.review_all_theme_start_title)))
        review.findViewById<View>(R.id.buttonOk).performClick()
        assertTrue(host.settle() is PaperActivity)
        // This is an exact match: the request must carry offer_id=202 and have had a 200 answer.
        assertTrue(host.server.requests.contains("GET santa/api/next_task_container?offer_id=202 -> 200"))
    }
}

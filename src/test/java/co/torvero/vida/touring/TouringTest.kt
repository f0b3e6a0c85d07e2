/*
 * Walks a fresh, signed-out run from the splash screen through the touring intro, a sample reading
 * question and its explanation, and then the step-by-step tour, until the diagnosis paper opens.
 * AppHost is built for each test and closed after it. Every click is followed by settle, whose
 * result is the screen checked next. quietMs is set to 300 after a choice is picked and on each
 * tour step. The last checks read the paper's texts and the server's request log.
 */
package co.torvero.vida.touring

import android.view.View
import android.widget.Button
import co.torvero.vida.main.SplashActivity
import co.torvero.vida.paper.PaperActivity
import co.torvero.vida.paper2.RcExplanationPaperActivity
import co.torvero.vida.paper2.RcQuestionPaperActivity
import co.torvero.vida.start.AppHost
import co.torvero.vida.start.ShadowAdvertisingIdClient
import co.torvero.vida.start.ShadowDeviceAbsSpinner
import co.torvero.vida.start.ShadowGoogleApiAvailability
import co.torvero.vida.view.widget.ChoiceView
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
class TouringTest {
    private val host = AppHost()

    @After
    fun close() = host.close()

    @Test
    fun sampleQuestionThenTheTourOpenTheDiagnosis() {
        val intro = host.launch(SplashActivity::class.java) as TouringIntroActivity
        intro.findViewById<View>(R.id.btnNext).performClick()

        // The sample question of the app's own asset: marking waits for an answer.
        val question = host.settle() as RcQuestionPaperActivity
        val marking = question.findViewById<Button>(R.id.buttonMarking)
        assertTrue(AppHost.texts(question).contains("What is the purpose of the notice?"))
        assertFalse(marking.isEnabled)
        // Index 1 is the second shown choice, and any answer is enough here. The settle that
        // follows lets the pick take effect before marking is clicked.
        AppHost.shown(question, ChoiceView::class.java)[1].performClick()
        host.settle(quietMs = 300)
        marking.performClick()

        // Its explanation shows the translations, then the tour goes on.
        val explanation = host.settle() as RcExplanationPaperActivity
        assertTrue(AppHost.texts(explanation).contains("= 공지의 목적은 무엇인가?"))
        explanation.findViewById<View>(R.id.buttonNext).performClick()
        var tour = host.settle()
        assertTrue(tour is TouringActivity)

        // Each step of the tour ends with the tutor's next button; the last opens the diagnosis.
        var waits = 0
        // The tour-type check runs first, and the post-increment lets waits take the values 0 to
        // 59. That allows at most 60 rounds, so a stuck tour ends the loop and fails the assertion
        // below instead of hanging.
        while (tour !is PaperActivity && waits++ < 60) {
            // On a step where btnNext is missing or not shown, nothing is clicked and the loop
            // only settles again.
            tour.findViewById<View>(R.id.btnNext)?.takeIf { it.isShown }?.performClick()
            tour = host.settle(quietMs = 300)
        }
        assertTrue(tour is PaperActivity)
        assertTrue(AppHost.texts(tour).contains("Q1"))
        assertTrue(host.server.requests.contains("GET santa/api/next_task_container?offer_id=90001 -> 200"))
    }
}

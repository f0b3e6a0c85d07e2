/*
 * Tests the study result screen opened directly with a part and offer id, as the review theme
 * opens it. It checks the score and the answered question's card. Tapping the card must fetch that
 * question's task container and open it in a paper with no next button, showing the question and
 * its answer.
 */
package co.torvero.vida.result

import android.content.Intent
import android.view.View
import co.torvero.vida.paper.PaperActivity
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowGoogleApiAvailability::class, ShadowAdvertisingIdClient::class, ShadowDeviceAbsSpinner::class])
class StudyResultActivityTest {
    private val host = AppHost().apply { signIn() }

    @After
    fun close() = host.close()

    @Test
    fun countsTheOffersAnswersAndReviewsOneCard() {
        // As the review theme opens it for the seeded student's part 2 sprint.
        val intent = Intent(RuntimeEnvironment.getApplication(), StudyResultActivity::class.java)
            .putExtra("key_part", 2).putExtra("key_offer_id", 102)
        // The intent's extras select part 2 and offer 102 for the signed-in student.
        val result = host.launch(StudyResultActivity::class.java, intent)
        assertTrue(AppHost.texts(result).containsAll(listOf("1/2", "Where is the meeting being held?")))

        // The card's question, with the student's answer, in a paper that only explains.
        AppHost.shown(result, R.id.root).performClick()
        val review = host.settle() as PaperActivity
        // The card's question is loaded from the server by its task container id.
        assertTrue(host.server.requests.contains("GET santa/api/task_containers/6101 -> 200"))
        assertTrue(AppHost.texts(review).containsAll(listOf("Where is the meeting being held?", "In the main conference room.")))
        // The paper opened from the result has no shown next button, so it only explains and does
        // not continue a sprint.
        assertFalse(review.findViewById<View>(R.id.buttonNext).isShown)
    }
}

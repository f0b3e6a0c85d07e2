/*
 * Tests the note screen reached from the drawer, one test per page of its view pager: the review
 * quiz, a lecture, a bookmarked word and a bookmarked sentence. The `note` helper opens the drawer
 * item and sets the pager page. Each test then taps a row or button, lets the host settle and
 * checks which activity came up. It also checks what the local server recorded, as strings in the
 * form "METHOD path -> code".
 */
package co.torvero.vida.main.note

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import co.torvero.vida.dictionary.WordsDefinitionsActivity
import co.torvero.vida.main.MainActivity
import co.torvero.vida.paper.LecturePaperFragment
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
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowGoogleApiAvailability::class, ShadowAdvertisingIdClient::class, ShadowDeviceAbsSpinner::class])
class NoteFragmentTest {
    /**
     * JUnit builds a new test instance per test, so each test gets its own signed-in host, closed
     * again in `close`.
     */
    private val host = AppHost().apply { signIn() }

    @After
    fun close() = host.close()

    /** The drawer's note screen on one of its pages: questions, lectures, words, sentences. */
    private fun note(page: Int): MainActivity {
        val main = host.drawerItem(R.id.menuMyNote)
        // The pager's page index picks the tab: 0 questions, 1 lectures, 2 words, 3 sentences. The
        // settle that follows lets that page load before the caller reads it.
        AppHost.shown(main, R.id.viewpager).let { (it as ViewPager).currentItem = page }
        host.settle()
        return main
    }

    /**
     * Takes the first shown TextView whose text starts with the prefix and returns its parent as
     * the row to tap. It throws NoSuchElementException if no shown text matches.
     */
    private fun MainActivity.row(text: String) = AppHost.shown(this, TextView::class.java).first { it.text.startsWith(text) }.parent as View

    @Test
    fun reviewQuizOfTheNotesOpensItsPaper() {
        val main = note(0)
        // A tap on the header's review icon opens the quiz dialog, as a tap beside it does.
        val icon = AppHost.shown(main, R.id.btnReview)
        // The icon's window position plus half its size gives its centre. For example, an icon at
        // (100, 40) sized 48×48 is touched at (124, 64).
        val at = IntArray(2).also { icon.getLocationInWindow(it) }
        val (x, y) = at[0] + icon.width / 2f to at[1] + icon.height / 2f
        val time = SystemClock.uptimeMillis()
        // The down and up events go through the decor view, so the window's own hit-testing
        // decides which view gets the tap, rather than a direct performClick on the icon.
        main.window.decorView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        main.window.decorView.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        host.settle()

        // In order: the latest solved question first.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnOk1).performClick()
        // `settle` returns the activity now in front, and the cast fails the test if the quiz
        // paper did not open.
        val quiz = host.settle() as PaperActivity
        assertTrue(host.server.requests.contains("POST santa/api/next_review_quiz -> 201"))
        assertTrue(AppHost.texts(quiz).contains("When will the shipment arrive?"))
    }

    @Test
    fun lectureNoteOpensItsLecture() {
        val main = note(1)
        assertTrue(AppHost.texts(main).contains("Lecture · Questions on time"))
        // The lecture row's root view takes the tap.
        AppHost.shown(main, R.id.root).performClick()
        val lecture = host.settle() as PaperActivity
        assertTrue(host.server.requests.contains("GET santa/api/task_containers/6201 -> 200"))
        // The paper holds exactly one fragment, and it is the lecture fragment.
        assertTrue(lecture.supportFragmentManager.fragments.single() is LecturePaperFragment)
        assertTrue(AppHost.texts(lecture).contains("Listen for time expressions"))
    }

    @Test
    fun bookmarkedWordOpensItsDefinitions() {
        val main = note(2)
        main.row("itinerary").performClick()
        val definitions = host.settle() as WordsDefinitionsActivity
        assertTrue(AppHost.texts(definitions).containsAll(listOf("n.", "1. a plan of a journey, with the places to visit")))
    }

    @Test
    fun bookmarkedSentenceIsTakenOffFromItsAnalysis() {
        val main = note(3)
        main.row("The conference has been postponed").performClick()
        val analysis = host.settle() as SentenceAnalysisActivity
        AppHost.shown(analysis, R.id.bookmark).performClick()
        host.settle()
        // The sentence is found by the key the app computes and unbookmarked under it.
        val key = "e39f593198cc5753f9d2f03ea1b52d7d224006c3d38279a3cd8cf07325eb728d"
        assertTrue(host.server.requests.contains("GET dictionary/Prod/sentences/$key -> 200"))
        assertTrue(host.server.requests.contains("POST dictionary/Prod/users/1001/sentences/$key/bookmark -> 200"))
        // After leaving the analysis, the note screen is reopened on the sentences page, and the
        // unbookmarked sentence must no longer be listed.
        analysis.onBackPressed()
        note(3)
        assertTrue(AppHost.shown(host.current, TextView::class.java).none { it.text.startsWith("The conference") })
    }
}

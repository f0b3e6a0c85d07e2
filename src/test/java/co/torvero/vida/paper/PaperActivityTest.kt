package co.torvero.vida.paper

import android.app.Activity
import android.content.DialogInterface
import android.text.Selection
import android.text.Spannable
import android.widget.TextView
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.menu.ActionMenuItemView
import co.torvero.vida.main.note.SentenceAnalysisActivity
import co.torvero.vida.result.StudyResultActivity
import co.torvero.vida.start.AppHost
import co.torvero.vida.start.ShadowAdvertisingIdClient
import co.torvero.vida.start.ShadowDeviceAbsSpinner
import co.torvero.vida.start.ShadowGoogleApiAvailability
import co.torvero.vida.theme.ReviewThemeActivity
import co.torvero.vida.theme.ThemeActivity
import co.torvero.vida.view.widget.ChoiceView
import co.torvero.vida.view.widget.DictionaryActionModeCallback
import co.torvero.vida.view.widget.WordDefinitionsDialog
import com.google.android.youtube.player.YouTubePlayerSupportFragment
import ooo.langoo.santatoeic.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowGoogleApiAvailability::class, ShadowAdvertisingIdClient::class, ShadowDeviceAbsSpinner::class])
class PaperActivityTest {
    private val host = AppHost().apply { signIn() }

    @After
    fun close() = host.close()

    /** The part page's study button, as the student taps it, opens the part's paper. */
    private fun studyPart(part: Int): PaperActivity {
        AppHost.shown(host.studyPage(part), R.id.buttonNewStudy).performClick()
        return host.settle() as PaperActivity
    }

    private fun PaperActivity.tap(id: Int) {
        AppHost.shown(this, id).performClick()
        host.settle()
    }

    /** The explanation's passage is selectable once analysed: a word selected opens its popup. */
    private fun PaperActivity.wordPopup(word: String): View {
        val passage = AppHost.shown(this, TextView::class.java).first { it.customSelectionActionModeCallback is DictionaryActionModeCallback }
        val start = passage.text.indexOf(word)
        Selection.setSelection(passage.text as Spannable, start, start + word.length)
        passage.customSelectionActionModeCallback.onCreateActionMode(null, null)
        host.settle()
        return shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
    }

    @Test
    fun sprintAnsweredOnceRightOnceWrongEndsOnItsResult() {
        val paper = studyPart(5)
        assertTrue(AppHost.texts(paper).containsAll(listOf("Q1", "will lead")))
        AppHost.shown(paper, ChoiceView::class.java)[1].performClick()
        paper.tap(R.id.buttonMarking)
        // The explanation fills the blank with the right answer.
        assertTrue(AppHost.texts(paper).contains("Ms. Park 1) will lead the training session for new employees next Monday."))
        paper.tap(R.id.buttonNext)

        // Eliminating three choices answers with the one left: (A), a wrong one.
        assertTrue(AppHost.texts(paper).contains("Q2"))
        AppHost.shown(paper, ChoiceView::class.java).drop(1).forEach {
            it.findViewById<View>(R.id.elimination).performClick()
            host.settle(quietMs = 300)
        }
        paper.tap(R.id.buttonMarking)
        paper.tap(R.id.buttonNext)

        // Every question solved: the review theme, then the offer's result.
        val review = host.current as ReviewThemeActivity
        review.findViewById<View>(R.id.buttonOk).performClick()
        val result = host.settle() as StudyResultActivity
        assertTrue(AppHost.texts(result).containsAll(listOf("1/2", "Note correct answer")))
        assertEquals(4, host.server.requests.count { it == "POST santa/api/task_consumption_results -> 201" })
        assertTrue(host.server.requests.contains("PATCH santa/api/offers/103 -> 200"))

        // Back on the part's page, its figures count the two questions just answered.
        result.onBackPressed()
        assertEquals(listOf("2 Question", "2 Question"), AppHost.partCounts(host.settle()))
    }

    /** Answers the paper's first question and leaves the sprint; returns the screen it ends on. */
    private fun answerFirstAndLeave(paper: PaperActivity): Activity {
        AppHost.shown(paper, ChoiceView::class.java)[1].performClick()
        paper.tap(R.id.buttonMarking)
        paper.onBackPressed()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        return host.settle()
    }

    @Test
    fun questionAnsweredAgainInANewSprintCountsOnceOnItsPart() {
        // Of the part's two questions, one is solved once the sprint is left.
        answerFirstAndLeave(studyPart(5)).onBackPressed()
        val page = host.settle()
        assertEquals(listOf("1 Question", "2 Question"), AppHost.partCounts(page))
        // The part's next sprint, after its themes, serves that question again.
        AppHost.shown(page, R.id.buttonNewStudy).performClick()
        (host.settle() as ThemeActivity).findViewById<View>(R.id.btnOk).performClick()
        answerFirstAndLeave(host.settle() as PaperActivity).onBackPressed()
        assertEquals(listOf("1 Question", "2 Question"), AppHost.partCounts(host.settle()))
    }

    @Test
    fun wordSelectedInThePassageShowsItsDefinitionsAndIsBookmarked() {
        val paper = studyPart(5)
        AppHost.shown(paper, ChoiceView::class.java)[1].performClick()
        paper.tap(R.id.buttonMarking)

        val popup = paper.wordPopup("training")
        assertEquals("n. teaching of skills for a job", popup.findViewById<TextView>(R.id.tvMeaning).text)
        popup.findViewById<View>(R.id.ivBookmark).performClick()
        host.settle()
        assertTrue(host.server.requests.contains("POST dictionary/Prod/users/1001/words/training/bookmark -> 200"))

        popup.findViewById<View>(R.id.buttonMoreDefinitions).performClick()
        host.settle()
        val definitions = ShadowDialog.getLatestDialog() as WordDefinitionsDialog
        val meanings = ArrayList<View>()
        definitions.window!!.decorView.findViewsWithText(meanings, "1. the teaching of the skills needed for a job", View.FIND_VIEWS_WITH_TEXT)
        assertEquals(1, meanings.size)
    }

    @Test
    fun sentenceOfAWordIsBookmarkedThenUnbookmarkedFromItsAnalysis() {
        val paper = studyPart(5)
        AppHost.shown(paper, ChoiceView::class.java)[1].performClick()
        paper.tap(R.id.buttonMarking)

        // The analysis opened three times: its bookmark tapped the first two, then only looked at.
        repeat(3) { time ->
            paper.wordPopup("training").findViewById<View>(R.id.buttonSentenceAnalysis).performClick()
            val analysis = host.settle() as SentenceAnalysisActivity
            if (time < 2) AppHost.shown(analysis, ActionMenuItemView::class.java).single().performClick()
            host.settle()
            analysis.onBackPressed()
            host.settle()
        }
        // Each opening asks whether the sentence is bookmarked (200) or not (404).
        val calls = host.server.requests.filter { it.matches(Regex("(GET|POST) dictionary/Prod/users/1001/sentences/[^/]+/bookmark -> .*")) }
        assertEquals(listOf("GET", "POST", "GET", "POST", "GET"), calls.map { it.substringBefore(" ") })
        assertEquals(listOf("404", "200", "200", "200", "404"), calls.map { it.substringAfter("-> ") })
    }

    @Test
    fun studyActionsOfAPaperLeftAreUploadedOnce() {
        assertTrue(answerFirstAndLeave(studyPart(5)) is StudyResultActivity)

        // Each page's queued actions go up when it closes; an uploaded one is not sent again.
        val actions = host.server.contentActions.map { Triple(it["type"].asString, it["action_type"].asString, it["created_at"].asLong) }
        assertTrue(host.server.requests.count { it == "POST santa/api/content_actions -> 201" } >= 2)
        assertTrue(actions.map { it.first to it.second }.containsAll(listOf("Session" to "ENTER", "ExplText" to "TEXT_ENTER")))
        assertEquals(actions.size, actions.distinct().size)
    }

    @Test
    fun lectureAfterTheExplanationsIsMarkedStudied() {
        // Part 2's questions were answered before: their explanations come first.
        val paper = studyPart(2)
        assertTrue(AppHost.texts(paper).contains("Where is the meeting being held?"))
        paper.tap(R.id.buttonNext)
        assertTrue(AppHost.texts(paper).contains("When will the shipment arrive?"))
        paper.tap(R.id.buttonNext)

        // The lecture: its note, and its video in the YouTube player.
        val lecture = host.current as PaperActivity
        assertTrue(AppHost.texts(lecture).contains("Listen for time expressions"))
        val fragment = lecture.supportFragmentManager.fragments.single() as LecturePaperFragment
        assertTrue(fragment.childFragmentManager.fragments.single() is YouTubePlayerSupportFragment)
        lecture.tap(R.id.buttonNext)
        assertTrue(host.current is ReviewThemeActivity)
        assertEquals(3, host.server.requests.count { it == "POST santa/api/task_consumption_results -> 201" })
    }
}

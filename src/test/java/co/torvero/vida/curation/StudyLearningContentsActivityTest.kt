/*
 * Robolectric tests of studying a learning content: from the curation screen's shortcut and from
 * the All lectures list. They check the note shown, the content actions sent to the server, and
 * how the study changes course progress and course history. Each test gets its own AppHost,
 * already signed in and closed afterwards. The screens are driven by clicks and host.settle(),
 * whose result is cast to the activity the test expects in front, and the server side is read
 * through host.server.
 */
package co.torvero.vida.curation

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.torvero.vida.curation.contents.AllLearningContentsActivity
import co.torvero.vida.curation.course.single.CourseActivity
import co.torvero.vida.curation.history.CourseHistoryActivity
import co.torvero.vida.curation.study.StudyLearningContentsActivity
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

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowGoogleApiAvailability::class, ShadowAdvertisingIdClient::class, ShadowDeviceAbsSpinner::class])
class StudyLearningContentsActivityTest {
    /**
     * signIn runs while the test instance is built, so every test starts with the seeded student
     * signed in.
     */
    private val host = AppHost().apply { signIn() }

    @After
    fun close() = host.close()

    @Test
    fun nextContentOfTheCourseIsReadAndItsActionsUploaded() {
        host.drawerItem(R.id.menuFola).findViewById<View>(R.id.viewShortcut).performClick()

        // A content with no video: its note's two pages, as text.
        val study = host.settle() as StudyLearningContentsActivity
        assertEquals("Where-questions ask for a place", study.findViewById<TextView>(R.id.textTitle).text)
        assertEquals(2, study.findViewById<ViewGroup>(R.id.pages).childCount)
        assertFalse(study.findViewById<View>(R.id.videoBox).isShown)

        study.onBackPressed()
        host.settle()
        // Leaving the content and settling gives the app time to send its actions. Only
        // LectureText actions are kept, as (lecture_id, action_type) pairs.
        val read = host.server.contentActions.filter { it["type"].asString == "LectureText" }.map { it["lecture_id"].asString to it["action_type"].asString }
        assertTrue(read.contains("2102" to "TEXT_ENTER"))
    }

    @Test
    fun contentStudiedRaisesItsCourseProgressOnEveryCourseScreen() {
        val main = host.drawerItem(R.id.menuFola)
        // Worked numbers: with one lesson of three done, the card shows 33%. One more content
        // studied through the shortcut makes two of three, shown as 66%.
        assertTrue(AppHost.texts(main).contains("3 lessons · 33% done"))
        main.findViewById<View>(R.id.viewShortcut).performClick()
        // The first settle gives the study screen, which is left at once; the second settles back
        // on the main screen.
        host.settle().onBackPressed()
        host.settle()
        assertTrue(AppHost.texts(main).contains("3 lessons · 66% done"))

        // The course's own screen and the course history agree.
        main.findViewById<View>(R.id.viewRecentCourse).performClick()
        val course = host.settle() as CourseActivity
        assertTrue(AppHost.texts(course).contains("3 lessons · 66% done"))
        course.onBackPressed()
        host.settle()
        main.findViewById<View>(R.id.viewHistory).performClick()
        val history = host.settle() as CourseHistoryActivity
        assertTrue(AppHost.texts(history).containsAll(listOf("Part 2 in two weeks", "3 lessons · 66% done")))
    }

    @Test
    fun contentStudiedOnItsOwnIsCompletedOnceMoreButStartsNoCourse() {
        val main = host.drawerItem(R.id.menuFola)
        main.findViewById<View>(R.id.viewPreviewAllContents).performClick()
        val all = host.settle() as AllLearningContentsActivity
        // The row of Present perfect, whose course is not started.
        fun row() = AppHost.shown(all, TextView::class.java).first { it.text == "Present perfect" }.parent.parent as View
        fun completed() = row().findViewById<TextView>(R.id.tvCompletedCount).text.toString()
        assertEquals("0 completed", completed())

        // Studied from All lectures, it names no course.
        row().performClick()
        // Studying the content from this list and leaving it adds one completion.
        host.settle().onBackPressed()
        host.settle()
        assertEquals("1 completed", completed())

        all.onBackPressed()
        host.settle()
        main.findViewById<View>(R.id.viewHistory).performClick()
        val history = host.settle() as CourseHistoryActivity
        // Its header and the one course started before.
        assertEquals(2, history.findViewById<RecyclerView>(R.id.rvCourseHistory).adapter!!.itemCount)
        // The one course shown is the earlier course; studying Present perfect here started no
        // course of its own.
        assertTrue(AppHost.texts(history).contains("Part 2 in two weeks"))
    }
}

/*
 * Shows the user's course history as a list and sends taps from it to the course detail, study or
 * purchase screens. On creation it wires the toolbar and RecyclerView, subscribes to the view
 * model's state and then asks for the history. Loading shows the spinner. Success shows either the
 * list or an empty-history text. Error shows a toast and posts a bug report. Screens opened for a
 * result trigger a refetch when they return RESULT_OK, and going back from this screen reports
 * RESULT_OK to its caller.
 */
package co.torvero.vida.curation.history

import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import co.torvero.vida.app.VidaApp
import co.torvero.vida.bug.Bug
import co.torvero.vida.curation.course.single.CourseActivity
import co.torvero.vida.curation.study.StudyLearningContentsActivity
import co.torvero.vida.model.curation.CourseWrapper
import co.torvero.vida.payment.PurchaseActivity
import co.torvero.vida.util.gone
import co.torvero.vida.util.start
import co.torvero.vida.util.startForResult
import co.torvero.vida.util.toast
import co.torvero.vida.util.visible
import co.torvero.vida.viewmodel.AppViewModelFactory
import co.torvero.vida.viewmodel.BaseActivity
import kotlinx.android.synthetic.main.activity_course_history.*
import ooo.langoo.santatoeic.R
import javax.inject.Inject

class CourseHistoryActivity : BaseActivity() {
    @Inject
    lateinit var bug: Bug
    @Inject
    lateinit var vmf: AppViewModelFactory

    /**
     * Resolved lazily, so vmf is first read here when onCreate touches the view model; the
     * provider hands back the same instance for this activity while it lives.
     */
    private val vm by lazy {
        ViewModelProviders.of(this, vmf).get(CourseHistoryViewModel::class.java)
    }

    private val adapter by lazy {
        CourseHistoryAdapter(this, listener)
    }

    private val listener = object : CourseShortcutListener {
        // Rank may be null and goes into the bundle as is.
        override fun onClickCourse(course: CourseWrapper.Course, rank: Int?) {
            val bundle = bundleOf(
                    "key_course_id" to course.id,
                    "key_course_rank" to rank
            )
            startForResult(CourseActivity::class, REQUEST_COURSE_HISTORY_COURSE, bundle)
        }

        override fun onClickShortcut(course: CourseWrapper.Course, canStudyImmediately: Boolean) {
            handleShortcutClick(course, canStudyImmediately)
        }
    }

    private fun openLearningContents(course: CourseWrapper.Course) {
        val bundle = bundleOf(
                "key_course_id" to course.id,
                "key_content_id" to course.nextLearningContents.id,
                "key_course_title" to course.title
        )
        startForResult(StudyLearningContentsActivity::class, REQUEST_COURSE_HISTORY_LEARNING, bundle)
    }

    /**
     * The flag picks the route: true opens the next learning contents for a result, false starts
     * purchase without a result, so coming back from purchase does not refresh the list.
     */
    private fun handleShortcutClick(
            course: CourseWrapper.Course,
            studyImmediately: Boolean
    ) {

        if (studyImmediately) {
            openLearningContents(course)
        } else {
            start(PurchaseActivity::class)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_course_history)

        initView()
        initViewModel()

        vm.getCourseHistory()
    }

    private fun renderCourses(state: CourseHistoryViewModel.HistoryState.Success) {
        loadingView.hide()
        // The paid flag is stored before submitList so rows bound from the new list see it; rows
        // already on screen are not rebound just because the flag changed.
        adapter.update(state.isPaid)
        // An empty list hides the RecyclerView and shows the no-history text, leaving the
        // adapter's previous list in place.
        if (state.courseList.isEmpty()) {
            gone(rvCourseHistory)
            visible(tvNoLearningContentsHistory)
        } else {
            visible(rvCourseHistory)
            gone(tvNoLearningContentsHistory)
            adapter.submitList(state.courseList)
        }
    }

    private fun initView() {
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        rvCourseHistory.layoutManager = LinearLayoutManager(this)
        rvCourseHistory.adapter = adapter
    }

    private fun initViewModel() {
        vm.state.observe(this, Observer {
            when (it) {
                is CourseHistoryViewModel.HistoryState.Loading -> {
                    loadingView.show()
                }
                is CourseHistoryViewModel.HistoryState.Success -> {
                    renderCourses(it)
                }
                is CourseHistoryViewModel.HistoryState.Error -> {
                    loadingView.hide()
                    toast(this, it.error.message)
                    bug.post(it.error)
                }
                else -> Unit
            }
        })
    }

    /**
     * Any RESULT_OK refreshes the history whatever the requestCode; other result codes leave the
     * list untouched.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            // Passes false here, unlike the parameterless call in onCreate.
            vm.getCourseHistory(false)
        }
    }

    /**
     * The toolbar's navigation button also lands here, so both ways of leaving report RESULT_OK.
     */
    override fun onBackPressed() {
        setResult(RESULT_OK)
        super.onBackPressed()
    }

    override fun inject() = VidaApp.appComponent.inject(this)

    companion object {
        private const val REQUEST_COURSE_HISTORY_LEARNING = 3
        private const val REQUEST_COURSE_HISTORY_COURSE = 3
    }
}

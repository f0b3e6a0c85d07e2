/*
 * Lists every course in a RecyclerView fed by CourseListViewModel's state LiveData, and sends taps
 * on to other screens. onCreate builds the views, subscribes to state and only then asks the view
 * model for courses. Each state change drives the loading view, the adapter or an error toast. A
 * course tap opens CourseActivity, and a shortcut tap opens either the study screen or
 * PurchaseActivity, depending on the flag the row passes. Both child screens use request code 4,
 * and any RESULT_OK that comes back triggers a reload.
 */
package co.torvero.vida.curation.course.all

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
import co.torvero.vida.home.listener.BaseCourseListener
import co.torvero.vida.model.curation.CourseWrapper
import co.torvero.vida.payment.PurchaseActivity
import co.torvero.vida.util.start
import co.torvero.vida.util.startForResult
import co.torvero.vida.util.toast
import co.torvero.vida.view.widget.LoadingView
import co.torvero.vida.viewmodel.AppViewModelFactory
import co.torvero.vida.viewmodel.BaseActivity
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_all_course.*
import ooo.langoo.santatoeic.R

class AllCourseActivity : BaseActivity() {
    @Inject
    lateinit var bug: Bug

    @Inject
    lateinit var vmf: AppViewModelFactory

    /**
     * Created on the first getVm() call, so vmf must already be injected by then; because the
     * provider is scoped to this activity, the same view model is returned across calls.
     */
    private val viewModelLazy: Lazy<CourseListViewModel> = lazy {
        ViewModelProviders.of(this, vmf).get(CourseListViewModel::class.java)
    }

    private val courseClickListener = object : CourseClickListener {
        override fun onClickCourse(course: CourseWrapper.Course, rank: Int?) {
            // rank is the row's adapter position as passed by CourseViewHolder, so any header rows
            // ahead of the course are counted in it.
            val extra = bundleOf("key_course_id" to course.id,
                    "key_course_rank" to rank)
            startForResult(CourseActivity::class, 4, extra)
        }

        override fun onClickShortcut(course: CourseWrapper.Course, isPaid: Boolean) {
            onShortcutClicked(course, isPaid)
        }
    }

    /**
     * isPaid here is the row's canStudy value, which is true for paid users or when the next
     * contents are free; when it is false the user is sent to purchase.
     */
    private fun onShortcutClicked(course: CourseWrapper.Course, isPaid: Boolean) {
        if (isPaid) {
            startStudy(course)
        } else {
            start(PurchaseActivity::class)
        }
    }

    private val adapterLazy: Lazy<AllCourseAdapter> = lazy {
        AllCourseAdapter(this, courseClickListener)
    }

    override fun inject() {
        injectMembers()
    }

    /**
     * requestCode is not checked, so an OK result from either the course screen or the study
     * screen reloads the list with getCourses(false).
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            getVm().getCourses(false)
        }
    }

    /**
     * Marks the result OK so the screen that started this one sees it as a success; the toolbar
     * navigation icon also comes through here.
     */
    override fun onBackPressed() {
        setResult(RESULT_OK)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_all_course)
        initViews()
        observeState()
        getVm().getCourses()
    }

    interface CourseClickListener : BaseCourseListener {
        fun onClickShortcut(course: CourseWrapper.Course, isPaid: Boolean)
    }

    fun injectMembers() {
        VidaApp.appComponent.inject(this)
    }

    /**
     * nextLearningContents is the content the study screen opens on, and it is the same content
     * whose isFree value decided that this path was allowed.
     */
    private fun startStudy(course: CourseWrapper.Course) {
        val extra = bundleOf(
                "key_course_id" to course.id,
                "key_content_id" to course.nextLearningContents.id,
                "key_course_title" to course.title
        )
        startForResult(StudyLearningContentsActivity::class, 4, extra)
    }

    private fun initViews() {
        toolbar.setNavigationOnClickListener { onBackPressed() }
        rvAllCourses.layoutManager = LinearLayoutManager(this)
        rvAllCourses.adapter = getAdapter()
    }

    private fun observeState() {
        getVm().state.observe(this, Observer {
            when (it) {
                is CourseListViewModel.CourseListState.Loading -> {
                    loadingView.show()
                }

                is CourseListViewModel.CourseListState.Success -> {
                    loadingView.hide()
                    val adapter = getAdapter()
                    // The paid flag is set before submitList, so rows bound from the new list read
                    // the current value.
                    adapter.update(it.isPaid)
                    getAdapter().submitList(it.courseList)
                }

                is CourseListViewModel.CourseListState.Error -> {
                    loadingView.hide()
                    toast(it.error.message)
                    // Errors are both shown to the user and reported through bug.
                    bug.post(it.error)
                }
                else -> Unit
            }
        })
    }

    private fun getAdapter(): AllCourseAdapter {
        return adapterLazy.value
    }

    private fun getVm(): CourseListViewModel {
        return viewModelLazy.value
    }
}

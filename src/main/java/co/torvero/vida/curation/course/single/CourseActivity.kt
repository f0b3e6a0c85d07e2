/*
 * Shows a single course: it reads a course id and rank from the launching intent, asks
 * CourseViewModel for the course and renders each state it emits. Success fills the header views
 * and the learning contents list, while Loading and Error toggle the loading view; Error also
 * reports the throwable and toasts its message. A study started from the fab or from a list item
 * opens StudyLearningContentsActivity for a result, or PurchaseActivity when access is missing. A
 * RESULT_OK return reloads the course without showing the loading view.
 */
package co.torvero.vida.curation.course.single

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import common.ui.compat.color.CompatColors
import common.ui.compat.view.ViewMarginUtils
import co.torvero.vida.app.VidaApp
import co.torvero.vida.bug.Bug
import co.torvero.vida.curation.study.StudyLearningContentsActivity
import co.torvero.vida.model.curation.CourseWrapper
import co.torvero.vida.model.curation.LearningContents
import co.torvero.vida.payment.PurchaseActivity
import co.torvero.vida.util.getMatchingRateText
import co.torvero.vida.util.start
import co.torvero.vida.util.startForResult
import co.torvero.vida.util.toDp
import co.torvero.vida.util.toast
import co.torvero.vida.viewmodel.AppViewModelFactory
import co.torvero.vida.viewmodel.BaseActivity
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_course.*
import ooo.langoo.santatoeic.R

class CourseActivity : BaseActivity() {

    @Inject
    lateinit var vmf: AppViewModelFactory

    @Inject
    lateinit var bug: Bug

    private val vm by lazy {
        ViewModelProviders.of(this, vmf).get(CourseViewModel::class.java)
    }

    private val courseId by lazy {
        // A missing extra gives -1, and that value is still passed to getCourse; the rank itself
        // is only forwarded to the study screen.
        intent.getIntExtra("key_course_id", -1)
    }

    private val courseRank by lazy {
        intent.getIntExtra("key_course_rank", -1)
    }

    private val adapter by lazy { LearningContentAdapter(this, listener) }

    /**
     * The adapter calls this with an item and a Boolean; true opens the item as a study, false
     * opens the purchase screen.
     */
    val listener: (LearningContents, Boolean) -> Unit = { item: LearningContents, paid: Boolean ->
        if (paid) {
            startLearningContents(item)
        } else {
            start(PurchaseActivity::class)
        }
    }

    private fun bindCourse(state: CourseViewModel.CourseState.Success) {
        val course = state.course

        collapsingToolbar.title = course.title

        val learningContentsCount = course.learningContentsCount
        tvLearningContentsCount.text = String.format(
            getString(R.string.curation_learning_contents_count),
            learningContentsCount
        )

        val matchingRate = course.matchingRate
        val (ratingText, ratingColor) = getMatchingRateStyle(matchingRate)
        tvMatchingRate.text = ratingText
        tvMatchingRate.setTextColor(ratingColor)

        val progressRate = course.progressRate
        tvProgressRate.text = String.format(
            getString(R.string.curation_course_progress),
            learningContentsCount,
            progressRate
        )
        progress.setProgress(progressRate)

        tvPurpose.text = course.purpose

        tvNextLearningContents.text = course.nextLearningContents.title

        // The click handler captures this Success state, so it acts on the course as it was last
        // bound.
        fab.setOnClickListener { onStartClicked(state) }
    }

    private fun onStartClicked(state: CourseViewModel.CourseState.Success) {
        // A study starts when the user has paid or when the next item is free; otherwise the
        // purchase screen opens.
        if (state.isPaid || state.course.nextLearningContents.isFree) {
            startStudy(state.course)
        } else {
            start(PurchaseActivity::class)
        }
    }

    private fun showLearningContents(state: CourseViewModel.CourseState.Success) {
        val learningContents = state.course.learningContents
        // Null contents show as an empty list, and the adapter gets its paid flag from the same
        // state.
        adapter.submitList(learningContents ?: emptyList())
        adapter.setIsPaid(state.isPaid)
    }

    private fun setupElevation() {
        val elevation = 7f.toDp(this)
        ViewMarginUtils.setCompatElevation(loadingView, elevation)
    }

    private fun setupToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    private fun setupViews() {
        setupToolbar()
        setupElevation()

        rvLearningContents.layoutManager = LinearLayoutManager(this)
        rvLearningContents.adapter = adapter
    }

    private fun observeViewModel() {
        vm.state.observe(
            this, Observer {
                when (it) {
                    is CourseViewModel.CourseState.Loading -> {
                        loadingView.show()
                    }
                    is CourseViewModel.CourseState.Success -> {
                        loadingView.hide()
                        bindCourse(it)
                        showLearningContents(it)
                    }
                    is CourseViewModel.CourseState.Error -> {
                        loadingView.hide()
                        bug.post(it.error)
                        toast(it.error.message)
                    }
                    else -> Unit
                }
            }
        )
    }

    /**
     * Pairs the text from getMatchingRateText with a color: a null rate gives brand red, and any
     * value, including 0, gives white.
     */
    private fun getMatchingRateStyle(matchingRate: Int?): Pair<String, Int> =
        getMatchingRateText(this, matchingRate) to CompatColors.getCompatColor(
            this,
            if (matchingRate == null) {
                R.color.brand_red
            } else {
                R.color.white
            }
        )

    private fun startStudy(course: CourseWrapper.Course) {
        val data = bundleOf(
            "key_course_id" to course.id,
            "key_content_id" to course.nextLearningContents.id,
            "key_course_title" to course.title,
            "key_course_rank" to courseRank
        )
        // onActivityResult does not check the request code, so this launch and the one in
        // startLearningContents refresh the course in the same way; here the content is the
        // course's next item.
        startForResult(
            StudyLearningContentsActivity::class,
            2,
            data
        )
    }

    private fun startLearningContents(contents: LearningContents) {
        // The course title comes from the current state and is null when that state is not
        // Success.
        val data = bundleOf(
            "key_course_id" to contents.courseId,
            "key_content_id" to contents.id,
            "key_course_title" to (vm.state.value as? CourseViewModel.CourseState.Success)?.course?.title,
            "key_course_rank" to courseRank
        )
        startForResult(
            StudyLearningContentsActivity::class,
            2,
            data
        )
    }

    override fun inject() {
        VidaApp.appComponent.inject(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK triggers a reload, and it runs without the loading view so the bound
        // course stays visible while fetching.
        if (resultCode == Activity.RESULT_OK) {
            vm.getCourse(courseId, showLoading = false)
        }
    }

    override fun onBackPressed() {
        // Always reports RESULT_OK to the caller, including when the toolbar's back arrow is used.
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_course)

        setupViews()
        // Views and the adapter are set up before observing, because the observer writes to them
        // as soon as a state arrives.
        observeViewModel()

        vm.getCourse(courseId)
    }
}

/*
 * Drives the learning curation home screen: a recent-course card, a horizontal row of recommended
 * courses, a preview list of all contents and a history entry, all filled from HomeViewModel's
 * state. onViewCreated wires the views and click streams, starts observing both view models, asks
 * the tutor view model for curation triggers and then requests the curation result. Most
 * navigation goes through startActivityForResult with one request code, and any screen finishing
 * with RESULT_OK makes onActivityResult reload through getResult(false). A tutor trigger of the
 * curation-update type shows an AI message whose actions either reload the curation or hide the
 * tutor.
 */
package co.torvero.vida.home.viewmodel

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Group
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import common.ui.compat.color.CompatColors
import co.torvero.vida.app.VidaApp
import co.torvero.vida.bug.Bug
import co.torvero.vida.curation.contents.AllLearningContentsActivity
import co.torvero.vida.curation.course.all.AllCourseActivity
import co.torvero.vida.curation.course.single.CourseActivity
import co.torvero.vida.curation.history.CourseHistoryActivity
import co.torvero.vida.curation.study.StudyLearningContentsActivity
import co.torvero.vida.home.listener.BaseCourseListener
import co.torvero.vida.main.MainActivity
import co.torvero.vida.model.curation.CourseWrapper
import co.torvero.vida.model.trigger.v2.Trigger
import co.torvero.vida.payment.PurchaseActivity
import co.torvero.vida.tutor.TutorViewModel
import co.torvero.vida.tutor.showAiMessage
import co.torvero.vida.util.disposedBy
import co.torvero.vida.util.getMatchingRateText
import co.torvero.vida.util.start
import co.torvero.vida.util.startForResult
import co.torvero.vida.util.toast
import co.torvero.vida.util.toggleVisibility
import co.torvero.vida.util.tutor
import co.torvero.vida.util.visible
import co.torvero.vida.view.widget.LoadingView
import co.torvero.vida.view.widget.NotiBanner
import co.torvero.vida.view.widget.PercentProgress
import co.torvero.vida.viewmodel.AppViewModelFactory
import co.torvero.vida.viewmodel.BaseFragment
import io.reactivex.rxkotlin.subscribeBy
import com.jakewharton.rxbinding2.view.clicks
import javax.inject.Inject
import kotlin.reflect.KClass
import ooo.langoo.santatoeic.R

class SmartCurationFragment : BaseFragment() {
    @Inject
    lateinit var vmf: AppViewModelFactory

    /**
     * Lazy so that context!! is read only on first use in setupRecyclerViews, after the fragment
     * is attached and its view exists.
     */
    private val recommendedCourseAdapter by lazy { RecommendedCourseAdapter(context!!, listener) }
    private val allLecturesPreviewAdapter by lazy { PreviewAllContentsAdapter(context!!) }

    /**
     * Lazy because vmf is lateinit and only set by the inject call in onCreate; touching vm
     * earlier would throw. The view model is scoped to this fragment.
     */
    private val vm: HomeViewModel by lazy { ViewModelProviders.of(this, vmf)[HomeViewModel::class.java] }
    private val tutorVm: TutorViewModel by lazy { ViewModelProviders.of(this, vmf)[TutorViewModel::class.java] }

    @Inject
    lateinit var bug: Bug

    interface SmartCurationListener : BaseCourseListener {
        fun onClickMore()
    }

    /**
     * Given to the recommended-course adapter; a course click passes the course id and the
     * adapter's nullable rank to CourseActivity.
     */
    val listener: SmartCurationListener = object : SmartCurationListener {
        override fun onClickCourse(course: CourseWrapper.Course, rank: Int?) {
            val args = bundleOf("key_course_id" to course.id, "key_course_rank" to rank)
            startActivityForResult(CourseActivity::class, args)
        }

        override fun onClickMore() {
            startActivityForResult(AllCourseActivity::class)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before vm, tutorVm or bug are first used, since they depend on lateinit
        // injected fields.
        VidaApp.appComponent.inject(this)
        setHasOptionsMenu(true)
    }

    override val layoutId: Int = R.layout.fragment_smart_curation

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // requestCode is not checked, so any screen started through startActivityForResult that
        // ends with RESULT_OK triggers a reload; cancelled results keep the current state.
        if (resultCode == Activity.RESULT_OK) {
            vm.getResult(false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // setupView and observeState run before vm.getResult() so the views exist and the Loading
        // and result states from that call reach the observers.
        setupView()
        observeState()
        loadTriggerActions()
        vm.getResult()
    }

    private fun setupView() {
        // With no activity attached nothing is set up, neither recycler views nor click handlers.
        activity?.let { activity ->
            if (activity is MainActivity) {
                activity.setNavDrawer(requireView().findViewById<Toolbar>(R.id.toolbar))
                setHasOptionsMenu(true)
            }
            setupRecyclerViews()
            bindClick()
        }
    }

    private fun loadTriggerActions() {
        // Results come back through tutorVm.state, handled in observeState.
        tutorVm.loadTriggerActions(arrayOf("learning_curation"))
    }

    private fun observeState() {
        // Observers are tied to viewLifecycleOwner, so they are removed with the view, which keeps
        // the requireView() calls inside them valid.
        vm.state.observe(viewLifecycleOwner, Observer { state ->
            when (state) {
                is HomeViewModel.HomeState.Loading -> requireView().findViewById<LoadingView>(R.id.loading).show()
                is HomeViewModel.HomeState.Success -> {
                    requireView().findViewById<LoadingView>(R.id.loading).hide()

                    bindNotiBanner(state.isPaid)
                    bindRecentCourse(state)
                    recommendedCourseAdapter.submitList(state.courseList)
                    allLecturesPreviewAdapter.submitList(state.allContents)
                }
                is HomeViewModel.HomeState.Error -> {
                    requireView().findViewById<LoadingView>(R.id.loading).hide()
                    bug.post(state.error)
                    // An error without a message shows an empty toast text.
                    toast(state.error.message.orEmpty())
                }
                else -> Unit
            }
        })
        tutorVm.state.observe(viewLifecycleOwner, Observer { state ->
            when (state) {
                is TutorViewModel.State.Success -> {
                    showTutorMessage(state)
                }
                is TutorViewModel.State.Error -> bug.post(state.error)
            }
        })
    }

    private fun bindNotiBanner(isPaid: Boolean) {
        val notiBanner = requireView().findViewById<NotiBanner>(R.id.notiBanner)
        // Only the unpaid case touches the banner, making it visible and opening PurchaseActivity
        // on tap.
        if (!isPaid) {
            notiBanner.visible()
            notiBanner.setOnClickListener {
                start(PurchaseActivity::class)
            }
        }
    }

    private fun showTutorMessage(state: TutorViewModel.State.Success) {
        // Only the first trigger is considered; an empty list falls back to a default Trigger, so
        // the when below runs without a null case.
        val trigger = state.triggers.firstOrNull() ?: Trigger()

        when (trigger.enumType) {
            Trigger.Type.UPDATE_LEARNING_CURATION_STATE -> {
                tutor?.show(true)
                showAiMessage(trigger, triggerActionHandler)
            }
            else -> Unit
        }
    }

    /**
     * Passed to showAiMessage; every chosen action is first consumed through the tutor view model,
     * then curation updates hide the tutor and reload, while CANCEL only hides it.
     */
    private val triggerActionHandler: (Trigger, Trigger.Action) -> Unit = { trigger, action ->
        tutorVm.consumeTriggerAction(trigger, action.type)

        when (action.enumType) {
            Trigger.Action.Type.UPDATE_LEARNING_CURATION -> {
                tutor?.hide()
                vm.getResult()
            }
            Trigger.Action.Type.CANCEL -> tutor?.hide(true)
            else -> Unit
        }
    }

    private fun setupRecyclerViews() {
        requireView().findViewById<RecyclerView>(R.id.rvRecommendedCourse).apply {
            layoutManager = LinearLayoutManager(this@SmartCurationFragment.context, LinearLayoutManager.HORIZONTAL, false)
            adapter = recommendedCourseAdapter
        }

        requireView().findViewById<View>(R.id.viewPreviewAllContents).apply {
            // The all-lectures list is nested inside the preview container, so it is looked up
            // from that view rather than from the root.
            findViewById<RecyclerView>(R.id.rvAllLectures).apply {
                layoutManager = LinearLayoutManager(this@SmartCurationFragment.context)
                adapter = allLecturesPreviewAdapter
            }
        }
    }

    private fun bindClick() {
        // RxBinding click streams are added to the base fragment's disposables so their
        // subscriptions end with it; tapping anywhere on the preview opens the full contents list.
        requireView().findViewById<View>(R.id.viewPreviewAllContents).clicks().subscribeBy {
            startActivityForResult(AllLearningContentsActivity::class)
        }.disposedBy(disposables)

        requireView().findViewById<View>(R.id.viewHistory).clicks().subscribeBy {
            startActivityForResult(CourseHistoryActivity::class)
        }.disposedBy(disposables)
    }

    private fun bindRecentCourse(state: HomeViewModel.HomeState.Success) {
        // Returns without binding when the fragment is detached.
        val context = this.context ?: return
        val recentCourse = state.recentCourse
        // 1-based rank; 0 when the recent course is not in the list
        val courseIndex = state.courseList.indexOf(recentCourse) + 1

        // The group is hidden when the recent course is invalid and binding stops there. Example:
        // a recent course at index 2 of courseList gives rank 3.
        requireView().findViewById<Group>(R.id.groupRecentCourse).toggleVisibility(recentCourse.isValid)
        if (!recentCourse.isValid) return

        // If the card view is absent, nothing is bound and no click handlers are set.
        requireView().findViewById<View>(R.id.viewRecentCourse)?.let { view ->
            val (matchingRateText, matchingRateColor) = recentCourse.matchingRate.getMatchingRateStyle(context)

            view.findViewById<TextView>(R.id.tvMatchingRate).apply {
                text = matchingRateText
                setTextColor(matchingRateColor)
            }
            view.findViewById<TextView>(R.id.tvCourseTitle).text = recentCourse.title
            view.findViewById<TextView>(R.id.tvProgressRate).text =
                recentCourse.learningContentsCount.formatProgressText(recentCourse.progressRate)
            view.findViewById<PercentProgress>(R.id.progress).setProgress(recentCourse.progressRate)
            view.findViewById<TextView>(R.id.tvNextContentTitle).text =
                recentCourse.nextLearningContents.title

            // Tapping the card opens the course with the computed rank, while the shortcut area
            // skips straight to the next content.
            view.setOnClickListener {
                startCourse(recentCourse, courseIndex)
            }
            view.findViewById<RelativeLayout>(R.id.viewShortcut).setOnClickListener {
                startNextContent(state)
            }
        }
    }

    private fun Int.formatProgressText(progressRate: Int): String {
        // Formats the receiver (content count) and the progress rate into the resource string,
        // e.g. 12 contents at rate 40 fills the placeholders with 12 and 40.
        return getString(R.string.curation_course_progress).format(this, progressRate)
    }

    private fun Int?.getMatchingRateStyle(context: Context): Pair<String, Int> {
        val gray = R.color.torvero_gray_300
        val brandRed = R.color.brand_red
        // A known rate is drawn in gray and a null rate in brand red; the text itself comes from
        // getMatchingRateText, which receives the nullable value.
        val matchingRateColor = if (this != null) gray else brandRed

        return getMatchingRateText(context, this) to CompatColors.getCompatColor(context, matchingRateColor)
    }

    private fun startCourse(course: CourseWrapper.Course, ranking: Int) {
        // Unlike the adapter listener, ranking here is never null but may be 0 when the course is
        // not in the recommended list.
        val args = bundleOf("key_course_id" to course.id, "key_course_rank" to ranking)

        startActivityForResult(CourseActivity::class, args)
    }

    private fun startNextContent(state: HomeViewModel.HomeState.Success) {
        val nextContent = state.recentCourse.nextLearningContents
        // Paid users, or anyone whose next content is free, go straight to studying; others are
        // sent to PurchaseActivity, started without a result, so returning from it does not
        // reload.
        when {
            (state.isPaid || nextContent.isFree) -> startStudyContents(state.recentCourse)
            else -> start(PurchaseActivity::class)
        }
    }

    private fun startStudyContents(course: CourseWrapper.Course) {
        // The study screen receives the course id, the next content's id and the course title.
        startActivityForResult(StudyLearningContentsActivity::class, bundleOf(
            "key_course_id" to course.id,
            "key_content_id" to course.nextLearningContents.id,
            "key_course_title" to course.title
        ))
    }

    // Result is handled in onActivityResult, which reloads the curation on RESULT_OK
    private fun startActivityForResult(activityClass: KClass<out Activity>, args: Bundle? = null) {
        // Every navigation here shares request code 1, which is why onActivityResult does not
        // distinguish callers.
        startForResult(activityClass, 1, args)
    }
}

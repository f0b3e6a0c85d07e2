/*
 * Shows a diagnosis dashboard: the estimated score, a per-part grade chart, a study streak chart
 * and a notification banner. onCreate injects dependencies and gets a DiagnosisStore.
 * onViewCreated renders every Data that loadDiagnosis emits and reloads the store when a part-0
 * Refresh arrives on the shared action stream. Until the diagnosis offer is completed, the charts
 * are locked and filled with fixed sample values. Tapping the banner publishes the offer and opens
 * PaperActivity.
 */
package co.torvero.vida.main.diagnosis

import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProviders

import co.torvero.vida.analytics.bundle
import co.torvero.vida.analytics.getGradeData
import co.torvero.vida.app.AppConfig
import co.torvero.vida.app.VidaApp
import co.torvero.vida.bug.Bug
import co.torvero.vida.consumption.ConsumptionType
import co.torvero.vida.model.action.Action
import co.torvero.vida.model.offer.Offer
import co.torvero.vida.model.student.StudentData
import co.torvero.vida.paper.PaperActivity
import co.torvero.vida.util.gone
import co.torvero.vida.util.invisible
import co.torvero.vida.util.start
import co.torvero.vida.util.toggleVisibility
import co.torvero.vida.util.visible
import co.torvero.vida.view.widget.StudyDiagnosisBanner
import co.torvero.vida.view.widget.VerticalGroupBarView
import co.torvero.vida.viewmodel.AppViewModelFactory
import co.torvero.vida.viewmodel.BaseFragment

import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_study_diagnosis.*
import kotlinx.android.synthetic.main.fragment_study_diagnosis.view.*

import ooo.langoo.santatoeic.R

class DiagnosisFragment : BaseFragment(), StudyDiagnosisBanner.OnDiagnosisClickListener {
    companion object {
        fun newInstance(): DiagnosisFragment = DiagnosisFragment()
    }

    @Inject lateinit var viewModelFactory: AppViewModelFactory
    /**
     * onDiagnosisClick emits a one-element list holding the diagnosis offer here before starting
     * PaperActivity.
     */
    @Inject lateinit var offersStream: BehaviorSubject<List<Offer>>
    @Inject lateinit var bug: Bug
    /**
     * Shared action stream; handleAction reacts only to Action.Refresh.
     */
    @Inject lateinit var actions: PublishSubject<Action>
    private lateinit var viewModel: DiagnosisStore

    override val layoutId: Int = R.layout.fragment_study_diagnosis

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to run before the ViewModelProviders call, because reading the lateinit
        // viewModelFactory earlier throws UninitializedPropertyAccessException.
        VidaApp.appComponent.inject(this)
        viewModel = ViewModelProviders.of(this, viewModelFactory)
            .get(DiagnosisStore::class.java)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The fragment is the banner's OnDiagnosisClickListener, so banner taps arrive in
        // onDiagnosisClick.
        banner.setOnClickListener(this)

        // render runs for every emission, loading states included; stream errors go to bug::post.
        // Both subscriptions are held in disposables.
        disposables.add(
            viewModel.loadDiagnosis()
                .subscribe(::render, bug::post)
        )

        disposables.add(
            actions.subscribe(::handleAction)
        )
    }

    override fun onDiagnosisClick() {
        // Taps are ignored until isInitialized is true, so the cast to DiagnosisStore.Data below
        // only runs after that point.
        if (viewModel.isInitialized.not()) return
        viewModel.data.let { data ->
            data as DiagnosisStore.Data
            // The offer goes into the shared stream, and its id travels in the extras under
            // key_offer_id with ConsumptionType.diagnosis as the analytics role.
            offersStream.onNext(listOf(data.offer))
            start(PaperActivity::class, bundle {
                putInt("key_offer_id", data.offer.id)
                putSerializable("key_analytics_role", ConsumptionType.diagnosis)
            })
        }
    }

    /**
     * Render
     */
    private fun render(data: DiagnosisStore.Data) {
        // The progress view follows loading even before initialization. The rest is drawn only
        // once initialized is true and code is 200; any other code leaves the current views as
        // they are.
        toggleVisibility(viewProgress, data.loading)
        if (!data.initialized) return
        if (data.code == 200) data.run {
            renderScores(data)
            renderGradeChart(data)
            renderStudyCombo(data)
            // Inside run, me is data.me.
            renderNotiBanner(me)
        }
    }

    private fun renderScores(data: DiagnosisStore.Data) {
        val offer = data.offer
        val me = data.me
        // A completed offer shows real numbers. Otherwise the banner turns grayscale, the
        // diagnosis button appears and the chart gets placeholder data.
        if (offer.completed) {
            val estimatedScore = data.estimatedScore
            val targetScore = me.targetScore

            // Two lines are joined by a newline; the first is formatted with
            // questionCountForEstimate.
            val description = arrayOf(
                getString(R.string.analytics_grade_not_empty_subtitle1).format(data.questionCountForEstimate),
                getString(R.string.analytics_grade_not_empty_subtitle2)
            ).joinToString(separator = "\n")

            banner.colorize()
            gone(btnDiagnosis)
            tvTitle.text = getString(R.string.analytics_grade_not_empty_title)
                .format(estimatedScore.total, targetScore)
            tvDescription.text = description
            chartEstimatedScore.setData(estimatedScore, data.comment)

            // The Japan layout shows both scores in a separate scoreboard and moves the
            // description into tvDescriptionForJapan. tvTitle is made invisible rather than gone,
            // so it still takes up space.
            if (AppConfig.isJapan) {
                tvEstimatedScore.text = estimatedScore.total.toString()
                tvTargetScore.text = targetScore.toString()
                visible(scoreBoardForJapan)
                tvTitle.invisible()
                tvDescriptionForJapan.text = description
                gone(tvDescription)
            } else {
                gone(scoreBoardForJapan)
                visible(tvTitle)
                visible(tvDescription)
            }
        } else {
            banner.grayscale()
            visible(btnDiagnosis)
            tvTitle.text = getString(R.string.diagnosis_part_title)
            tvDescription.text = getString(R.string.diagnosis_part_desc)

            // The placeholder chart is labelled with the nickname, or with the email when the
            // nickname is null.
            chartEstimatedScore.setFakeData(me.nickname ?: me.email)
        }
    }

    private fun renderStudyCombo(data: DiagnosisStore.Data) {
        val locked = data.offer.completed.not()
        chartStudyCombo.lock(locked)

        // A locked chart shows sample streaks of 3 and 17 days; otherwise it shows the current and
        // best streaks.
        val (leftDays, rightDays) = if (locked) {
            3 to 17
        } else {
            data.dailyLearningStatus.currentDays to data.dailyLearningStatus.bestDays
        }

        chartStudyCombo.setLeftChart(
            title = getString(R.string.diagnosis_study_combo_left_title).format(leftDays),
            description = getString(R.string.diagnosis_study_combo_left_description).format(leftDays),
            color = R.color.white
        )

        chartStudyCombo.setRightChart(
            title = getString(R.string.diagnosis_study_combo_right_title).format(rightDays),
            description = getString(R.string.diagnosis_study_combo_right_description).format(rightDays),
            color = R.color.torvero_blue_500
        )
    }

    private fun renderGradeChart(data: DiagnosisStore.Data) {
        val offer = data.offer
        chartGrades.tvDescription.text = getString(R.string.chart_all_part_grades_subtitle)
            .format(data.me.nickname ?: data.me.email)

        chartGrades.lock(offer.completed.not())

        // The number of grade labels gives the full height of each bar.
        val gradeSize = getGradeData().size
        // This local shadows the data parameter. Inside its own initializer, data still means the
        // parameter.
        val data = (
            if (offer.completed) {
                // A bar's value is the 1-based position of the grade string in getGradeData(). A
                // null grade shows "-" with value 0, and a string not in the list also gives 0
                // because indexOf returns -1. The label falls back to index + 1, so a null grade
                // at index 2 becomes "P3".
                data.grades.mapIndexed { index, grade ->
                    val label = "P" + (grade?.part ?: index + 1)
                    listOf(
                        VerticalGroupBarView.Item(
                            grade?.string ?: "-",
                            gradeSize,
                            grade?.string?.let { getGradeData().indexOf(it) + 1 } ?: 0,
                            label
                        )
                    )
                }
            } else {
                // A fixed set of sample grades fills parts P1 to P7 while the chart is locked.
                listOf(
                    listOf(
                        VerticalGroupBarView.Item(
                            "C-",
                            gradeSize,
                            getGradeData().indexOf("C-") + 1,
                            "P1"
                        )
                    ),
                    listOf(
                        VerticalGroupBarView.Item(
                            "F",
                            gradeSize,
                            getGradeData().indexOf("F") + 1,
                            "P2"
                        )
                    ),
                    listOf(
                        VerticalGroupBarView.Item(
                            "C",
                            gradeSize,
                            getGradeData().indexOf("C") + 1,
                            "P3"
                        )
                    ),
                    listOf(
                        VerticalGroupBarView.Item(
                            "D",
                            gradeSize,
                            getGradeData().indexOf("D") + 1,
                            "P4"
                        )
                    ),
                    listOf(
                        VerticalGroupBarView.Item(
                            "A",
                            gradeSize,
                            getGradeData().indexOf("A") + 1,
                            "P5"
                        )
                    ),
                    listOf(
                        VerticalGroupBarView.Item(
                            "C+",
                            gradeSize,
                            getGradeData().indexOf("C+") + 1,
                            "P6"
                        )
                    ),
                    listOf(
                        VerticalGroupBarView.Item(
                            "B+",
                            gradeSize,
                            getGradeData().indexOf("B+") + 1,
                            "P7"
                        )
                    )
                )
            }
        )

        // These are the highest and lowest bar values across all groups, or 0 when there are none.
        val maxValue = data.flatten().maxBy { it.value }?.value ?: 0
        val minValue = data.flatten().minBy { it.value }?.value ?: 0
        // Only the first item of each group is checked. Because max is matched first, equal values
        // all take the positive color: values 5, 3, 5 give two positive bars and one negative bar,
        // and values 4, 4 give two positive bars.
        val result = data.map {
            val item = it.first()
            when (item.value) {
                maxValue -> listOf(item.copy(color = R.color.brand_positive_color))
                minValue -> listOf(item.copy(color = R.color.brand_negative_color))
                else -> it
            }
        }
        chartGrades.setData(result)
    }

    private fun handleAction(action: Action) {
        when (action) {
            is Action.Refresh -> {
                // Only a Refresh with part 0 reloads this screen; any other part is ignored.
                if (action.part != 0) return
                reload()
            }
            else -> Unit
        }
    }

    internal fun reload() {
        // The reload is left to the store; new Data arrives through the loadDiagnosis
        // subscription.
        viewModel.reload()
    }

    private fun renderNotiBanner(student: StudentData) {
        // The banner decides what to show from the student data.
        banner.showNotiBanner(student)
    }
}

/**
 * The alias lets this class also be referred to as StudyDiagnosisFragment.
 */
typealias StudyDiagnosisFragment = DiagnosisFragment

/*
 * Shows one study part's dashboard: a banner, stats, either an accent chart or a solving-time
 * chart, and featured weak labels, and starts study, diagnosis, review or purchase screens from
 * it. Injection in onCreate must come before anything touches viewModel. onActivityCreated
 * subscribes to loadMainData, and each emitted Data goes through render into the individual chart
 * renderers. When diagnosis was skipped, those renderers lock the charts and fill them with sample
 * data. Reloads can come from the banner title, the banner's countdown reaching zero, or a
 * matching Refresh action, and every subscription is added to the shared disposables.
 */
package co.torvero.vida.main.diagnosis

import android.os.Bundle
import android.text.format.DateUtils
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProviders
import co.torvero.vida.analytics.feature.FeaturedLabelsActivity
import co.torvero.vida.analytics.getFeaturedLabelTypes
import co.torvero.vida.analytics.gradeData
import co.torvero.vida.analytics.sendError
import co.torvero.vida.app.VidaApp
import co.torvero.vida.bug.Bug
import co.torvero.vida.consumption.ConsumptionType
import co.torvero.vida.main.diagnosis.MainViewModel as StudyPartViewModel
import co.torvero.vida.main.study.stack.StackedStudyActivity
import co.torvero.vida.model.action.Action
import co.torvero.vida.model.etc.Error
import co.torvero.vida.model.grade.LabelGrade
import co.torvero.vida.model.offer.Offer
import co.torvero.vida.model.score.ToeicScore
import co.torvero.vida.model.trigger.v2.Trigger
import co.torvero.vida.paper.PaperActivity
import co.torvero.vida.payment.PurchaseActivity
import co.torvero.vida.theme.ReviewThemeActivity
import co.torvero.vida.theme.ThemeActivity
import co.torvero.vida.tutor.showAiMessage
import co.torvero.vida.util.observeOnMainThread
import co.torvero.vida.util.disposedBy
import co.torvero.vida.util.safeSlice
import co.torvero.vida.util.setIndeterminateDrawableColor
import co.torvero.vida.util.start
import co.torvero.vida.util.toggleVisibility
import co.torvero.vida.view.widget.StudyPartBanner
import co.torvero.vida.view.widget.VerticalGroupBarView
import co.torvero.vida.viewmodel.AppViewModelFactory
import co.torvero.vida.viewmodel.BaseFragment
import com.jakewharton.rxbinding2.view.clicks
import common.core.util.collection.safeSlice
import com.f2prateek.rx.preferences2.RxSharedPreferences
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.fragment_study_part.*
import ooo.langoo.santatoeic.R
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class StudyPartFragment : BaseFragment() {

    @Inject
    lateinit var viewModelFactory: AppViewModelFactory

    @Inject
    lateinit var pref: RxSharedPreferences

    @Inject
    lateinit var actions: PublishSubject<Action>

    @Inject
    lateinit var bug: Bug

    @Inject
    lateinit var offersStream: BehaviorSubject<List<Offer>>

    /**
     * Built on first access, so viewModelFactory must already be injected by onCreate at that
     * point.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[StudyPartViewModel::class.java]
    }

    /**
     * Falls back to 0 when the fragment was created without newInstance. Part 0 lies outside 1..4,
     * so that fragment shows the solving-time chart.
     */
    internal val part by lazy { arguments?.getInt("key_part") ?: 0 }

    /**
     * Formats millisecond durations as minutes and seconds. With UTC, the epoch offset adds no
     * hours, so 49000 ms prints "00:49".
     */
    private val timeFormat by lazy { SimpleDateFormat("mm:ss", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") } }

    /**
     * Reused by DateUtils.formatElapsedTime on every countdown tick instead of allocating a new
     * builder each time.
     */
    private val timeBuilder = StringBuilder()

    override val layoutId: Int
        get() = R.layout.fragment_study_part

    companion object {

        fun newInstance(part: Int): StudyPartFragment {
            return StudyPartFragment().apply {
                arguments = bundleOf("key_part" to part)
            }
        }

    }

    /**
     * Fills the featured-label chart with sample grades from LabelGradeTable and a default
     * ToeicScore. It is used only while the chart is locked.
     */
    private fun showFeaturedLabels(featuredLabel: Pair<String, String>) {
        chartFeaturedLabels
            .setData(
                feature = featuredLabel,
                labelGrades = LabelGradeTable.labelGrades,
                estimatedScore = ToeicScore()
            )
    }

    private fun render(data: StudyPartViewModel.Data) {
        // A detached fragment has no views to update, so late emissions are dropped.
        if (isDetached) return

        val loading = data.loading
        viewProgress.toggleVisibility(loading)

        if (!loading) {
            banner.setData(part, data)
            renderStats(data)
            renderAccentChart(data)
            renderSolvingTimeChart(data)
            renderFeaturedLabels(data)
            // Codes 200, 202, 204 and 402 are not reported. Any other code posts data.error to
            // bug, even though the charts above were already rendered.
            when (data.code) {
                200, 202, 204, 402 -> {
                    // do nothing
                }
                else -> bug.post(data.error)
            }
        }
    }

    @Suppress("ConstantConditionIf")
    private fun renderAccentChart(data: StudyPartViewModel.Data) {
        if (!showsAccentChart()) return

        // Each bar is sized by the length of gradeData, and a bar's height is its grade's position
        // in that list plus barWidth.
        val sliceSize = gradeData.size
        val barWidth = 1

        if (data.skippedDiagnosis) {
            chartAccents.lock(true)
            renderSkippedAccents(sliceSize, barWidth)
        } else {
            chartAccents.lock(false)
            renderAccents(sliceSize, barWidth, data)
        }
    }

    @Suppress("ConstantConditionIf")
    private fun renderSolvingTimeChart(data: StudyPartViewModel.Data) {
        // This chart is the counterpart of the accent chart and is shown only for parts outside
        // 1..4.
        if (showsAccentChart()) return

        val context = context ?: return

        chartAvgSolvingTime.lock(data.skippedDiagnosis)

        val (averageSolvingTime, recommendedSolvingTime, count) = estimateAverageAndRecommendedTimes(data)
        // Integer conversion drops the fraction, and minutes are whole: 30000 ms gives "30" plus
        // the second unit, and 90000 ms gives 90 s, which becomes "1" plus the minute unit.
        val recommendedSolvingTimeInSec = (recommendedSolvingTime / 1000f).toInt()

        val min = context.getString(R.string.min_unit)
        val sec = context.getString(R.string.sec_unit)

        val durationText = if (recommendedSolvingTimeInSec >= 60) {
            (recommendedSolvingTimeInSec / 60).toString() + min
        } else {
            recommendedSolvingTimeInSec.toString() + sec
        }

        val descString = context.getString(
            R.string.avg_solving_time_chart_subtitle,
            durationText
        )

        chartAvgSolvingTime.apply {
            findViewById<TextView>(R.id.tvDescription).text = descString
            // The left bar turns negative-colored only when the average is strictly slower than
            // the recommendation. Equal times still get the positive color.
            setLeftChart(
                title = timeFormat.format(averageSolvingTime),
                description = String.format(
                    getString(R.string.study_avg_time_chart_left_description),
                    count
                ),
                color =
                if (averageSolvingTime > recommendedSolvingTime) {
                    R.color.brand_negative_color
                } else {
                    R.color.brand_positive_color
                }
            )
            setRightChart(
                title = timeFormat.format(recommendedSolvingTime),
                description = getString(R.string.study_avg_time_chart_right_description_fake),
                color = R.color.white
            )
        }
    }

    private fun renderFeaturedLabels(data: StudyPartViewModel.Data) {
        val context = context ?: return
        // Only the first featured label type is used. Its second component is the pair the chart
        // displays, while the whole value is passed on to FeaturedLabelsActivity.
        val featuredLabel = getFeaturedLabelTypes(context).first()
        val featuredLabelPair = featuredLabel.second

        if (data.skippedDiagnosis) {
            chartFeaturedLabels.lock(true)
            showFeaturedLabels(featuredLabelPair)
        } else {
            chartFeaturedLabels.lock(false)
            chartFeaturedLabels
                .setData(
                    feature = featuredLabelPair,
                    labelGrades = data.lowestLabelGrades.safeSlice(0..2),
                    estimatedScore = data.estimatedScore
                )
        }

        // The listener is set whether or not the chart is locked, so tapping opens
        // FeaturedLabelsActivity in both states.
        chartFeaturedLabels.setListener {
            start(FeaturedLabelsActivity::class, bundleOf(
                "key_feature_label_type" to featuredLabel,
                "key_part" to part
            ))
        }
    }

    private fun showsAccentChart(): Boolean {
        // Parts 1 to 4 get the accent chart. Every other part, including the default 0, gets the
        // solving-time chart.
        return part in 1..4
    }

    /**
     * Called from onDestroyView so the banner drops its reference to this fragment's listener
     * before the view goes away.
     */
    private fun releaseBannerListener() {
        banner.releaseListener()
    }

    private fun openReviewTheme() {
        start(ReviewThemeActivity::class, bundleOf(
            "key_part" to part
        ))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Each Data emission re-renders every chart. Errors go to bug, and the subscription ends
        // with the fragment's disposables.
        viewModel.loadMainData(part)
            .subscribeBy(onError = bug::post, onNext = ::render)
            .disposedBy(disposables)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        VidaApp.appComponent.inject(this)
    }

    override fun onDestroyView() {
        releaseBannerListener()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        progress.setIndeterminateDrawableColor()
        banner.setListener(object : StudyPartBanner.Listener {
            override fun onError(error: Error) {
                bug.sendError(error)
            }

            // The remaining time is handed to DateUtils.formatElapsedTime, which takes seconds, so
            // 125 shows as "02:05". A value of exactly 0 reloads the part instead of showing a
            // countdown.
            override fun onHandleLeftTime() {
                viewModel.loadLeftTime()
                    .observeOnMainThread()
                    .subscribeBy(onError = bug::post, onNext = { remainingTime ->
                        if (remainingTime == 0L) {
                            reload()
                        } else {
                            val text = String.format(
                                getString(R.string.study_part_bottom_desc_left_time),
                                DateUtils.formatElapsedTime(timeBuilder, remainingTime)
                            )
                            banner.updateDescription(text)
                            banner.setDescriptionTextColor(R.color.brand_red)
                        }
                    })
                    .disposedBy(disposables)
            }

            fun onStartPurchase(freeUseParts: Boolean) {
                start(PurchaseActivity::class)
            }

            override fun onStartStackedStudy(data: StudyPartViewModel.Data) {
                start(StackedStudyActivity::class, bundleOf("key_part" to part))
            }

            override fun onStartStudy(data: StudyPartViewModel.Data, role: ConsumptionType) {
                // Matches triggers whose context ends with this part's sprint-start key; for part
                // 5 the suffix is "part5_sprint_start".
                val filter: (Trigger) -> Boolean = { trigger -> trigger.context.endsWith("part${part}_sprint_start") }

                // onStartViewCallBack
                val onStartView: () -> Unit = {
                    offersStream.onNext(listOf(data.nextOffer))
                    if (data.nextOffer.canUpdate && data.showSomeEvents) {
                        when (data.nextOffer.enumType) {
                            Offer.Type.SPRINT, Offer.Type.FREE_SPRINT -> openThemeActivity(data.nextOffer.id)
                            Offer.Type.REVIEW, Offer.Type.FREE_REVIEW -> openReviewTheme()
                            else -> {
                                // do nothing
                            }
                        }
                    } else {
                        start(PaperActivity::class, bundleOf(
                            "key_part" to part,
                            "key_analytics_role" to role
                        ))
                    }
                }

                // onTestViewCallBack
                val onTestView = {
                    offersStream.onNext(listOf(data.diagnosis))
                    start(PaperActivity::class, bundleOf(
                        "key_offer_id" to data.diagnosis.id,
                        "key_analytics_role" to ConsumptionType.diagnosis
                    ))
                }

                // A user who skipped diagnosis is first asked to choose between diagnosis and
                // studying. Otherwise the parent may show a pending AI message matching the
                // filter, and study starts right away when no parent exists or nothing was shown.
                if (data.skippedDiagnosis) {
                    showDiagnosisDialog(onStartView, onTestView)
                } else {
                    val parent = parentFragment as? StudyFragment
                    if (parent?.showDelayedAiMessage(filter) != true) { // no trigger yet,
                        onStartView() // initiate exam solving directly.
                    }
                }
            }
        })

        // Only Refresh actions for this part have an effect, as decided in handleAction.
        actions.subscribeBy(onNext = { handleAction(it) })
            .disposedBy(disposables)

        // throttleFirst keeps the first tap and ignores further taps for one second, so rapid taps
        // on the title trigger a single reload.
        banner.findViewById<TextView>(R.id.tvTitle)
            .clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeBy(onError = bug::post, onNext = {
                reload()
            })
            .disposedBy(disposables)

        // Only one of the two charts stays in the layout, matching the showsAccentChart checks in
        // the render methods.
        if (showsAccentChart()) {
            charts.removeView(chartAvgSolvingTime)
        } else {
            charts.removeView(chartAccents)
        }
    }

    internal fun reload() {
        // The reloaded data arrives through the loadMainData subscription, not through a return
        // value here.
        viewModel.reload(part)
    }

    private fun estimateAverageAndRecommendedTimes(data: StudyPartViewModel.Data): Triple<Long, Long, Int> {
        // sample values shown behind the locked chart
        if (data.skippedDiagnosis) {
            // Sample values: average 49 s against a recommended 30 s over 10 questions, so the
            // locked chart shows the slower, negative state.
            return Triple(49000L, 30000L, 10)
        }

        return Triple(
            data.averageSolvingTimeInMs,
            data.recommendedSolvingTime,
            data.unitSizeOfAverageSolvingTime.coerceAtMost(data.stat.solvedCount)
        )
    }

    private fun renderStats(data: StudyPartViewModel.Data) {
        chartStats.setData(part, data)
    }

    private fun buildAccentGroups(sliceSize: Int, barWidth: Int, data: StudyPartViewModel.Data): List<List<VerticalGroupBarView.Item>> {
        val accents = data.accents

        // Grades are grouped by the 0..1 slice of their label name, and each group becomes one
        // cluster of bars sorted by full label name.
        return accents.groupBy { it.labelName.safeSlice(0..1) }
            .map { (prefix, grades) ->
                grades.sortedBy { it.labelName }
                    .map { grade ->
                        val currentString = grade.currentString.orEmpty()
                        // A grade string missing from gradeData gives -1 here, and adding barWidth
                        // turns that into a zero-height bar. A grade at index 2 gets height 3.
                        val index = gradeData.indexOf(currentString)
                        val (subtitle, textColor) = accentLabel(prefix, grade, data)
                        VerticalGroupBarView.Item(currentString, sliceSize, index + barWidth, subtitle, textColor)
                    }
            }
    }

    private fun renderAccents(sliceSize: Int, barWidth: Int, data: StudyPartViewModel.Data) {
        val group = buildAccentGroups(sliceSize, barWidth, data)
        chartAccents.setData(group)
    }

    private fun accentLabel(prefix: String, accent: LabelGrade, data: StudyPartViewModel.Data): Pair<String, Int> {
        val lowerPrefix = prefix.toLowerCase()
        // A missing current number counts as 0, which is colored only when the max or min accent
        // is also 0.
        val number = accent.currentNumber ?: 0
        // A label name ending in "m", in any case, selects the first string of each pair below.
        // Prefixes other than br, au and am fall back to R.string.empty.
        val isMaster = accent.labelName.toLowerCase().endsWith("m")
        val color = colorFor(number, data.maxAccent, data.minAccent)
        val resId =
            if (isMaster) {
                when (lowerPrefix) {
                    "br" -> R.string.accent_chart_brm
                    "au" -> R.string.accent_chart_aum
                    "am" -> R.string.accent_chart_amm
                    else -> R.string.empty
                }
            } else {
                when (lowerPrefix) {
                    "br" -> R.string.accent_chart_brw
                    "au" -> R.string.accent_chart_auw
                    "am" -> R.string.accent_chart_amw
                    else -> R.string.empty
                }
            }

        return Pair(getString(resId), color)
    }

    private fun colorFor(number: Int, maxNumber: Int, minNumber: Int): Int {
        // The max branch is checked first, so when max equals min every matching bar gets the
        // positive color. For example, with max 5 and min 2, 5 is positive, 2 is negative, and 3
        // is white.
        return when (number) {
            maxNumber -> R.color.brand_positive_color
            minNumber -> R.color.brand_negative_color
            else -> R.color.torvero_white
        }
    }

    private fun renderSkippedAccents(sliceSize: Int, barWidth: Int) {
        // Builds a Data holding only the sample accents from LabelGradeTable, so the locked chart
        // draws through the same grouping path as real data.
        renderAccents(sliceSize, barWidth, StudyPartViewModel.Data(accents = LabelGradeTable.accents))
    }

    private fun showDiagnosisDialog(onStartView: () -> Unit, onTestView: () -> Unit) {
        val signature = "part${part}"
        // Enum names are lowercased so they match the lowercase type strings a Trigger carries.
        // The callback maps the chosen action back through its enumType.
        val type = Trigger.Type.DIAGNOSIS_OR_SPRINT.name.toLowerCase()
        val firstLine = getString(R.string.dialog_induce_to_diagnosis_title)
        val items = getString(R.string.dialog_induce_to_diagnosis_item)
        val startDiagnosis = getString(R.string.start_diagnosis)
        val startDiagnosisActionType = Trigger.Action.Type.START_DIAGNOSIS.name.toLowerCase()
        val positive = Trigger.Action(startDiagnosis, startDiagnosisActionType)
        val skipDiagnosis = getString(R.string.start_study)
        val skipDiagnosisActionType = Trigger.Action.Type.START_SPRINT_WITHOUT_DIAGNOSIS.name.toLowerCase()
        val negative = Trigger.Action(skipDiagnosis, skipDiagnosisActionType)
        val actions = listOf(positive, negative)
        val trigger = Trigger(context = signature, type = type, title = firstLine, message = items, actions = actions)
        showAiMessage(trigger) { _, action -> // onAction
            when (action.enumType) {
                Trigger.Action.Type.START_DIAGNOSIS -> onTestView()
                Trigger.Action.Type.START_SPRINT_WITHOUT_DIAGNOSIS -> onStartView()
                else -> {
                    // do nothing
                }
            }
        }
    }

    private fun openThemeActivity(offerId: Int) {
        start(ThemeActivity::class, bundleOf(
            "key_part" to part,
            "key_offer_id" to offerId
        ))
    }

    private fun handleAction(action: Action) {
        // Refresh actions for other parts are ignored. A match reloads data and asks a
        // StudyFragment parent, if any, to load triggers for this fragment.
        if (action is Action.Refresh && action.part == part) {
            reload()

            val parentFragment = parentFragment as? StudyFragment
            parentFragment?.loadTriggers(this)
        }
    }

}

/*
 * Study screen for one learning content, opened either alone or as part of a course. onCreate
 * subscribes to the view model state and then loads the content, through the course-group call
 * when a course id came with the intent and through the single-content call otherwise. On Success
 * it binds the video and note and sets up the next-content button. The button either continues to
 * the next content, sends the user to purchase, or closes the screen at the course end. Video
 * plays are tracked with the current content and course fields.
 */
package co.torvero.vida.curation.study

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.core.widget.ContentLoadingProgressBar
import androidx.lifecycle.ViewModelProviders
import common.android.ext.lifecycle.observe
import common.android.ext.context.getCompatColor
import co.torvero.vida.analytics.PLAY_LECTURE
import co.torvero.vida.analytics.jsonOf
import co.torvero.vida.app.VidaApp
import co.torvero.vida.consumption.ConsumptionType
import co.torvero.vida.model.lecture.Note
import co.torvero.vida.payment.PurchaseActivity
import co.torvero.vida.util.gone
import co.torvero.vida.util.getCompatDrawable
import co.torvero.vida.util.start
import co.torvero.vida.util.toast
import co.torvero.vida.util.trackEvent
import co.torvero.vida.util.visible
import co.torvero.vida.viewmodel.LearningContentsActivity
import ooo.langoo.santatoeic.R

class StudyLearningContentsActivity : LearningContentsActivity() {
    private val missingIdValue = -1

    /**
     * Both ids fall back to -1 when the intent lacks them, and getContent and bindSuccess test for
     * that value.
     */
    override val contentId by lazy { intent.getIntExtra("key_content_id", missingIdValue) }
    private val courseId by lazy { intent.getIntExtra("key_course_id", missingIdValue) }
    private val courseTitle by lazy { intent.getStringExtra("key_course_title") }
    // null when the intent carries no rank
    internal val courseRank by lazy { intent.getIntExtra("key_course_rank", missingIdValue).takeIf { missingIdValue != it } }

    /**
     * Built with vmf as the factory and scoped to this activity, so the same instance survives
     * configuration changes.
     */
    private val vm by lazy {
        vmf
            .let { ViewModelProviders.of(this, it) }
            .get(CurationStudyViewModel::class.java)
    }

    private fun observeState() {
        observe(this.vm.state) { state ->
            when (state) {
                is CurationStudyViewModel.State.Loading ->
                    this.progress.show()
                is CurationStudyViewModel.State.Success -> {
                    this.progress.hide()

                    val contents = state.contents

                    val detailInfo = contents.content.detailInfo
                    this.bindVideo(detailInfo.video)
                    this.renderNote(detailInfo.note, contents.matchingRate)
                    this.bindSuccess(state)
                }
                is CurationStudyViewModel.State.Failure -> {
                    this.progress.hide()
                    this.toast(state.msg)
                }
            }
        }
    }

    /**
     * Looks the view up again on every access.
     */
    private val StudyLearningContentsActivity.progress
        get() = findViewById<ContentLoadingProgressBar>(R.id.progress)

    private fun bindSuccess (it: CurationStudyViewModel.State.Success) {
        // Without a course there is no next content to offer, so the button is left untouched.
        if (this.courseId == -1) return

        val contents = it.contents
        val isPaid = it.isPaid

        val padding3x by lazy { this@StudyLearningContentsActivity.resources.getDimension(R.dimen.torvero_dp_3x).toInt() }
        val padding5x by lazy { this@StudyLearningContentsActivity.resources.getDimension(R.dimen.torvero_dp_5x).toInt() }

        this.findViewById<Button>(R.id.btnStartNextContents).let { btn ->
            if (!btn.visible) {
                btn.visible()
            }

            btn.context.getCompatDrawable(R.drawable.ic_fast_forward_black_24dp)
                .let {
                    btn.setCompoundDrawablesWithIntrinsicBounds(it, null, null, null)
                    btn.setPadding(padding3x, 0, padding5x, 0)
                }

            // Every combination reaches a branch. When isLast is false, exactly one of hasNext and
            // shouldPurchase holds. For example, isLast false, isPaid false and isNextContentsFree
            // false gives the purchase branch. isLast true with isPaid true falls through to the
            // course-end branch.
            val hasNext: Boolean = !contents.isLast
                    && (isPaid || contents.isNextContentsFree)

            val shouldPurchase: Boolean = !(isPaid || contents.isNextContentsFree)

            when {
                hasNext -> {
                    // This branch relies on nextLearningContent being set whenever the current
                    // content is not the last.
                    contents.nextLearningContent!!.let { nextContent ->
                        btn.setText(getString(R.string.curation_next_learning))
                        btn.setOnClickListener(NextContentClickListener(nextContent, this))
                    }
                }
                shouldPurchase -> {
                    btn.setText(getString(R.string.curation_next_learning))
                    btn.setOnClickListener {
                        start(PurchaseActivity::class)
                    }
                }
                // Restyles the button as an end marker and routes the click through onBackPressed,
                // so the caller also receives RESULT_OK.
                contents.isLast -> {
                    btn.setText(getString(R.string.curation_no_next_learning))
                    btn.setTextColor(getCompatColor(R.color.white))
                    btn.setCompoundDrawables(null, null, null, null)
                    btn.background = getCompatDrawable(R.drawable.bg_left_half_circle_black)
                    btn.setPadding(padding5x, 0, padding5x, 0)
                    btn.setOnClickListener {
                        this.onBackPressed()
                    }
                }
            }
        }
    }

    private fun loadContents(id: Int) {
        this.vm.getLearningContents(id)
    }

    private fun loadContentsInGroup(courseId: Int, contentId: Int) {
        this.vm.getLearningContentsInGroup(courseId, contentId)
    }

    /**
     * A course id present in the intent selects loading within that course group, which also
     * brings the next-content data that bindSuccess uses.
     */
    override fun getContent() {
        if (this.courseId != -1) {
            this.loadContentsInGroup(this.courseId, this.contentId)
        } else {
            this.loadContents(this.contentId)
        }
    }

    override fun initRole(): ConsumptionType = ConsumptionType.archive

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The observer is registered before the load starts.
        this.observeState()
        this.getContent()
    }

    override fun onBackPressed() {
        // The result is set before super.onBackPressed, which finishes the activity.
        this.setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    override fun renderNote(note: Note?, matchingRate: Int?) {
        super.renderNote(note, matchingRate)

        val descView: TextView = this.findViewById(R.id.textDescription)

        // The base class renders the note first, and then this screen hides the description view.
        descView.gone()
    }

    override fun trackYoutubePlayed() {
        // An event is sent only while the state is Success. Loading, Failure or a null state
        // records nothing.
        val stateValue = this.vm.state.value
        (stateValue as? CurationStudyViewModel.State.Success)
            ?.contents
            ?.let { content ->
                val json = jsonOf(
                    "title" to content.title,
                    "id" to content.id,
                    "part" to PartNameFunction(content.content.part),
                    "matching_rate" to content.matchingRate,
                    "course_id" to content.courseId,
                    "course_title" to courseTitle,
                    "rank" to courseRank
                )

                this.mixpanel?.trackEvent(PLAY_LECTURE, json)
            }
    }

    override fun inject() {
        VidaApp.appComponent.inject(this)
    }
}

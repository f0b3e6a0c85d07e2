/*
 * Shows a review screen in one of two modes, chosen by an intent flag saying whether every
 * question is solved. In the finished mode the button opens the study result for the part and
 * offer, emits a Refresh action for the part and closes. In the start mode it opens the paper
 * screen in review mode and closes. Intent extras are read lazily.
 */
package co.torvero.vida.theme

import android.os.Bundle
import co.torvero.vida.analytics.bundle
import co.torvero.vida.app.VidaApp
import co.torvero.vida.consumption.ConsumptionType
import co.torvero.vida.model.action.Action
import co.torvero.vida.paper.PaperActivity
import co.torvero.vida.result.StudyResultActivity
import co.torvero.vida.util.start
import co.torvero.vida.viewmodel.BaseActivity
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_review_theme.*
import ooo.langoo.santatoeic.R

class ReviewThemeActivity : BaseActivity() {
    /**
     * Filled in by inject(), and must be set before openStudyResult runs, since that pushes onto
     * it.
     */
    @Inject lateinit var actions: PublishSubject<Action>

    /**
     * Each extra is read once and then cached; a missing intent or extra gives 0 or false.
     */
    private val partLazy = lazy { intent?.getIntExtra("key_part", 0) ?: 0 }
    private val offerIdLazy = lazy { intent?.getIntExtra("key_offer_id", 0) ?: 0 }
    private val solvedAllLazy = lazy { intent?.getBooleanExtra("key_solved_all_questions", false) ?: false }

    private fun part(): Int = partLazy.value
    private fun offerId(): Int = offerIdLazy.value
    private fun solvedAllQuestions(): Boolean = solvedAllLazy.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_review_theme)

        // The mode is picked once per creation and is not revisited.
        if (solvedAllQuestions()) {
            showReviewAllDone()
        } else {
            showStartReview()
        }

        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    private fun showReviewAllDone() {
        textTitle.text = getString(R.string.review_all_theme_title)
        textSubtitle.text = getString(R.string.review_all_theme_description)
        buttonOk.text = getString(R.string.review_all_theme_ok_button)
        buttonOk.setOnClickListener { openStudyResult(offerId()) }
    }

    private fun showStartReview() {
        textTitle.text = getString(R.string.review_all_theme_start_title)
        textSubtitle.text = getString(R.string.review_all_theme_start_description)
        buttonOk.text = getString(R.string.review_all_theme_start_ok_button)
        // This property is set up when the object is built, so it is already non-null here even
        // though it is declared further down.
        buttonOk.setOnClickListener(startClickHandler)
    }

    private fun openStudyResult(offerId: Int) {
        start(StudyResultActivity::class, bundle {
            putInt("key_part", part())
            putInt("key_offer_id", offerId)
        })

        // Emitted after the result screen is started and before this screen finishes.
        actions.onNext(Action.Refresh(part()))
        finish()
    }

    // Opens the review paper for the current part and closes this screen
    private val startClickHandler: (Any) -> Unit = {
        start(PaperActivity::class, Bundle().apply {
            putInt("key_part", part())
            putSerializable("key_analytics_role", ConsumptionType.review)
        })
        finish()
    }

    /**
     * Uses the app-wide component to fill the injected fields, including actions.
     */
    override fun inject() {
        VidaApp.appComponent.inject(this)
    }
}

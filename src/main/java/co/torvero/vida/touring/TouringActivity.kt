/*
 * Plays a guided tour in three animated stages (analysis, algorithm and recommendation), each a
 * list of messages handed to animateMessages from the base class. onCreate sets up the views,
 * shows the tutor with tutorListener and starts the first stage. After that, each stage begins
 * only when the tutor reports onNext, whose step name picks the next method. Closing the tutor
 * finishes the activity, and any step without its own branch opens the adaptive-offer activity.
 */
package co.torvero.vida.touring

import android.os.Bundle
import co.torvero.vida.model.trigger.v1.Trigger
import co.torvero.vida.tutor.TutorView
import co.torvero.vida.util.finishWithFadeInAndOut
import co.torvero.vida.util.start
import kotlinx.android.synthetic.main.activity_touring.*
import ooo.langoo.santatoeic.R

class TouringActivity : TouringBaseActivity() {
    /**
     * Messages of the first stage, built on first use. The opening entry has no animation file and
     * no start delay; the last sets showCompletionMessage with a 1500 ms end delay, as the final
     * entry of every stage list here does.
     */
    private val lottieStep1Files: List<TouringMessage> by lazy {
        listOf(
            TouringMessage(messageId = R.string.touring_analysis_message1, startMessageDurationInMillis = 0),
            TouringMessage("lottie/AOS_animate_touring_01.json", 1.5f, R.string.touring_analysis_message2, showUserResult = true, startMessageDurationInMillis = 1500),
            TouringMessage("lottie/AOS_animate_touring_02.json", 1.5f, R.string.touring_analysis_message3, showUserResult = true, startMessageDurationInMillis = 1500),
            TouringMessage("lottie/AOS_animate_touring_03.json", 1.5f, R.string.touring_analysis_message4, showUserResult = true, startMessageDurationInMillis = 1500),
            TouringMessage("lottie/AOS_animate_touring_04.json", 1.5f, R.string.touring_analysis_message5, showUserResult = true, showCompletionMessage = true, startMessageDurationInMillis = 1500, endMessageDurationInMillis = 1500)
        )
    }

    /**
     * Second-stage messages. startAlgorithm also appends this list to the first stage's, giving an
     * eight-entry combined list (5 + 3).
     */
    private val lottieStep2Files: List<TouringMessage> by lazy {
        listOf(
            TouringMessage(file = "lottie/AOS_animate_touring_04_2.json", messageId = R.string.touring_algorithm_message1, startMessageDurationInMillis = 0),
            TouringMessage(file = "lottie/AOS_animate_touring_04_3.json", messageId = R.string.touring_algorithm_message2, showUserResult = true),
            TouringMessage(file = "lottie/AOS_animate_touring_04_4.json", messageId = R.string.touring_algorithm_message3, showUserResult = true, showCompletionMessage = true, showVidaRank = true, endMessageDurationInMillis = 1500)
        )
    }

    /**
     * Third-stage messages. Every entry sets showRecommendation, and two entries reuse
     * touring_recommendation_message2 with different animation files.
     */
    private val lottieStep3Files: List<TouringMessage> by lazy {
        listOf(
            TouringMessage(file = "lottie/AOS_animate_touring_05.json", messageId = R.string.touring_recommendation_message1, showRecommendation = true, startMessageDurationInMillis = 0),
            TouringMessage(file = "lottie/AOS_animate_touring_06.json", messageId = R.string.touring_recommendation_message2, showUserResult = true, showRecommendation = true),
            TouringMessage(file = "lottie/AOS_animate_touring_07.json", messageId = R.string.touring_recommendation_message2, showUserResult = true, showRecommendation = true),
            TouringMessage(file = "lottie/AOS_animate_touring_08.json", messageId = R.string.touring_recommendation_message3, showUserResult = true, showRecommendation = true),
            TouringMessage(file = "lottie/AOS_animate_touring_09.json", messageId = R.string.touring_recommendation_message4, showRecommendation = true, showVidaRank = true, showCompletionMessage = true, endMessageDurationInMillis = 1500)
        )
    }

    /**
     * Close ends the activity with a plain finish, while next moves the tour to whichever stage
     * the action's step name selects.
     */
    private val tutorListener = object : TutorView.OnActionListener {
        override fun onClose(action: Trigger.Action) {
            finish()
        }

        override fun onNext(action: Trigger.Action) {
            // getStep upper-cases action.data and maps it to a Step4 constant, so any unknown
            // string becomes NONE. NONE and NEXT both land in the else branch.
            when (TouringStep.getStep(action.data)) {
                TouringStep.Step4.ALGORITHM -> startRecommendation()
                TouringStep.Step4.RECOMMENDATION -> showCompletion()
                else -> startAdaptiveOffer()
            }
        }
    }

    /**
     * Leaves the tour for the adaptive-offer screen; the new activity is started before this one
     * finishes with the fade transition.
     */
    private fun startAdaptiveOffer() {
        start(TouringAdaptiveOfferActivity::class)
        finishWithFadeInAndOut()
    }

    /**
     * Moves progress to 3 and animates lottieStep2Files within the step 2 + 3 list, offset by the
     * five first-stage messages. It passes the RECOMMENDATION name, which onNext maps to
     * showCompletion.
     */
    private fun startRecommendation() {
        viewProgress.update(3)
        animateMessages(lottieStep2Files, lottieStep2Files + lottieStep3Files, lottieStep1Files.size, StepNames.toName(TouringStep.Step4.RECOMMENDATION))
    }

    /**
     * Called from onCreate: progress 2, offset 0, and the ALGORITHM name, which onNext turns into
     * startRecommendation.
     */
    private fun startAlgorithm() {
        viewProgress.update(2)
        animateMessages(lottieStep1Files, lottieStep1Files + lottieStep2Files, 0, StepNames.toName(TouringStep.Step4.ALGORITHM))
    }

    /**
     * Moves progress to 4 and passes offset 5 (the first stage's size) and no step name.
     */
    private fun showCompletion() {
        viewProgress.update(4)
        animateMessages(lottieStep3Files, lottieStep3Files, lottieStep1Files.size)
    }

    /**
     * Nothing is injected here, unlike the adaptive-offer activity.
     */
    override fun inject() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_touring)

        // Must follow setContentView, since the synthetic view references resolve against this
        // layout.
        initTouringViews()

        tutorView.apply {
            setListener(tutorListener)
            show()
        }

        // The listener is attached before the first stage starts, so the tutor's next button can
        // drive every later stage.
        startAlgorithm()
    }
}

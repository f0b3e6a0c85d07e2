/*
 * Shows an adaptive-offer explanation in two animated stages, then opens the diagnosis paper.
 * onCreate sets up the views, obtains a TouringDataStore view model, shows the tutor and starts
 * the first stage. When the tutor's next carries NEXT, the second stage plays; any other step
 * reads the stored diagnosis offer id and opens PaperActivity with it.
 */
package co.torvero.vida.touring

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProviders
import co.torvero.vida.app.VidaApp
import co.torvero.vida.consumption.ConsumptionType
import co.torvero.vida.model.trigger.v1.Trigger
import co.torvero.vida.paper.PaperActivity
import co.torvero.vida.tutor.TutorView
import co.torvero.vida.util.finishWithFadeInAndOut
import co.torvero.vida.util.start
import ooo.langoo.santatoeic.R

class TouringAdaptiveOfferActivity : TouringBaseActivity() {
    /**
     * First-stage messages. Two entries share animation file 10, and the last adds an image
     * resource, a bundled video asset and an 8000 ms end delay, the longest delay in this
     * activity.
     */
    private val lottieStep1Files: List<TouringMessage> by lazy {
        listOf(
            TouringMessage("lottie/AOS_animate_touring_10.json", messageId = R.string.touring_adaptive_offer_message1, startMessageDurationInMillis = 1_000),
            TouringMessage("lottie/AOS_animate_touring_10.json", messageId = R.string.touring_adaptive_offer_message2, showUserResult = true),
            TouringMessage("lottie/AOS_animate_touring_11.json", messageId = R.string.touring_adaptive_offer_message3),
            TouringMessage("lottie/AOS_animate_touring_12.json", messageId = R.string.touring_adaptive_offer_message4, showCompletionMessage = true, imageResourceId = R.mipmap.img_touring_graph, videoFilePath = "file:///android_asset/touring/touring_adaptive_offer.mp4", endMessageDurationInMillis = 8_000)
        )
    }

    /**
     * All three second-stage messages reuse animation file 12 and change only the text and timing,
     * with start delays of 500, 1500 and 1500 ms.
     */
    private val lottieStep2Files: List<TouringMessage> by lazy {
        listOf(
            TouringMessage("lottie/AOS_animate_touring_12.json", messageId = R.string.touring_adaptive_offer_message5, startMessageDurationInMillis = 500),
            TouringMessage("lottie/AOS_animate_touring_12.json", messageId = R.string.touring_adaptive_offer_message6, showUserResult = true, startMessageDurationInMillis = 1_500),
            TouringMessage("lottie/AOS_animate_touring_12.json", messageId = R.string.touring_adaptive_offer_message7, showUserResult = true, showCompletionMessage = true, startMessageDurationInMillis = 1_500, endMessageDurationInMillis = 1_000)
        )
    }

    private val tutorListener = object : TutorView.OnActionListener {
        override fun onClose(action: Trigger.Action) {
            finish()
        }

        override fun onNext(action: Trigger.Action) {
            when (TouringStep.getStep(action.data)) {
                // NEXT is the step name startFirstStep passes, so it leads to the second stage.
                // Any other result, including NONE for unknown data, opens the paper.
                TouringStep.Step4.NEXT -> {
                    animateSecondStep()
                }
                else -> {
                    openPaper()
                }
            }
        }
    }

    private fun initViewModel() {
        // The returned TouringDataStore is discarded; the call only makes the provider create or
        // reuse the view model scoped to this activity.
        ViewModelProviders.of(this, viewModelFactory).get(TouringDataStore::class.java)
    }

    private fun startFirstStep() {
        // Animates stage one within the seven-entry combined list (4 + 3), starting from offset 0.
        animateMessages(lottieStep1Files, lottieStep1Files + lottieStep2Files, 0, StepNames.toName(TouringStep.Step4.NEXT))
    }

    private fun animateSecondStep() {
        // Offset 4 is the first stage's size; no step name is passed, and the else branch of
        // onNext opens the paper.
        animateMessages(lottieStep2Files, lottieStep2Files, lottieStep1Files.size)
    }

    private fun openPaper() {
        // Reads the saved diagnosis offer id synchronously, falling back to -1 when the key is
        // unset, and passes it on as key_offer_id.
        val offerId = pref.getInteger("key_diagnosis_offer_id", -1).get()
        val bundle = bundleOf("key_offer_id" to offerId, "key_analytics_role" to ConsumptionType.diagnosis)
        start(PaperActivity::class, bundle)
        finishWithFadeInAndOut()
    }

    override fun inject() {
        VidaApp.appComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_touring_adaptive_offer)

        initTouringViews()
        initViewModel()

        tutorView.apply {
            setListener(tutorListener)
            show(false)
        }

        startFirstStep()
    }
}

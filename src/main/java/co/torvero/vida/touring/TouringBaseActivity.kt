package co.torvero.vida.touring

import android.os.Handler
import android.view.View
import co.torvero.vida.bug.Bug
import co.torvero.vida.model.trigger.v1.Trigger
import co.torvero.vida.tutor.TutorView
import co.torvero.vida.util.toggleVisibility
import co.torvero.vida.viewmodel.AppViewModelFactory
import co.torvero.vida.viewmodel.BaseActivity
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.f2prateek.rx.preferences2.RxSharedPreferences
import javax.inject.Inject
import ooo.langoo.santatoeic.R

/**
 * Base of the touring screens: a looping Lottie animation above the v1 tutor, whose messages are
 * played one stage at a time by [animateMessages].
 */
abstract class TouringBaseActivity : BaseActivity() {
    @Inject
    lateinit var pref: RxSharedPreferences

    @Inject
    lateinit var viewModelFactory: AppViewModelFactory

    @Inject
    lateinit var bug: Bug

    private val handler = Handler()

    protected val tutorView: TutorView get() = findViewById(R.id.tutorView)
    private val lottieView: LottieAnimationView get() = findViewById(R.id.lottieView)

    /**
     * Must run after setContentView: the animation loops and the labels start hidden.
     */
    protected fun initTouringViews() {
        lottieView.repeatCount = LottieDrawable.INFINITE
        showLabels(TouringMessage())
    }

    /**
     * Shows [messages] one after another, from global position [offset], appending to the same
     * balloon. The animations of [messages] and of the stage after them ([allMessages]) are loaded
     * ahead. The last message of a stage gets a next button whose data is [stepName] ("" if none).
     */
    protected fun animateMessages(messages: List<TouringMessage>, allMessages: List<TouringMessage>, offset: Int, stepName: String? = null) {
        handler.removeCallbacksAndMessages(null)
        allMessages.mapNotNull { it.file }.distinct().forEach { LottieCompositionFactory.fromAsset(this, it) }

        var delay = 0L
        messages.forEachIndexed { index, message ->
            delay += message.startMessageDurationInMillis
            handler.postDelayed({ showMessage(message, offset + index, index > 0, stepName.orEmpty()) }, delay)
        }
    }

    private fun showMessage(message: TouringMessage, position: Int, append: Boolean, stepName: String) {
        message.file?.let {
            lottieView.setAnimation(it)
            lottieView.speed = message.speed
            lottieView.playAnimation()
        }
        showLabels(message)

        // A type-less action hides the buttons until the stage's last message shows them.
        val action = if (message.showCompletionMessage) Trigger.Action(type = Trigger.Action.Type.NEXT.name, data = stepName) else Trigger.Action()
        val trigger = Trigger(
            trigger = "touring_$position",
            message = getString(message.messageId),
            imageResource = message.imageResourceId,
            videoUri = message.videoFilePath,
            actions = listOf(action)
        )
        tutorView.showMessage(trigger, appendDescription = append, delayOfButtons = message.endMessageDurationInMillis)
    }

    private fun showLabels(message: TouringMessage) {
        findViewById<View>(R.id.tvUserResult).toggleVisibility(message.showUserResult)
        findViewById<View>(R.id.tvVidaRank).toggleVisibility(message.showVidaRank)
        findViewById<View>(R.id.tvRecommendation).toggleVisibility(message.showRecommendation)
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}

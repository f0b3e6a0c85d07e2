/*
 * Shows a tutor overlay made of a floating button, a speech-balloon message over a dimmed
 * background, an optional image or video, and Next/Close buttons, all driven by a Trigger.
 * showMessage is the main entry point. It clears or appends the message text, runs the show
 * animations, swaps the image and video, and schedules the action buttons on a shared Handler.
 * Button clicks hide the message and report the action to OnActionListener. The minimized flag is
 * shared by minimize/maximize and the saved instance state, and the single ExoPlayer is released
 * whenever a new trigger replaces it and when the view detaches.
 */
package co.torvero.vida.tutor

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.OvershootInterpolator
import android.widget.RelativeLayout
import android.widget.TextView

import co.torvero.vida.analytics.initVideo
import co.torvero.vida.model.trigger.v1.Trigger
import co.torvero.vida.util.gone
import co.torvero.vida.util.invisible
import co.torvero.vida.util.setOrHideText
import co.torvero.vida.util.toolbarHeight
import co.torvero.vida.util.visible

import com.google.android.exoplayer2.SimpleExoPlayer

import kotlinx.android.synthetic.main.tutor_view_main.view.*

import ooo.langoo.santatoeic.R

/**
 * Inflates tutor_view_main into itself, so the synthetic view references (btnAi, viewAiMessage,
 * viewDim and so on) resolve to children of this layout.
 */
class TutorView(context: Context, attr: AttributeSet) : RelativeLayout(context, attr) {

    /**
     * Used as the vertical travel of btnAi on minimize/maximize; with a 56 px toolbar the button
     * moves 56 / 1.8 ≈ 31.1 px.
     */
    private val toolbarHeight: Int by lazy { context.toolbarHeight() }
    /**
     * Shared by all delayed button reveals so setupActions can cancel every pending reveal from an
     * earlier trigger with one call.
     */
    private val btnHandler: Handler by lazy { Handler() }
    private val inflater: LayoutInflater by lazy { LayoutInflater.from(context) }
    internal var listener: OnActionListener? = null

    private var player: SimpleExoPlayer? = null

    /**
     * Start offset in milliseconds given to every show animation; hide animations start at once.
     */
    private val animationDelay: Long = 400

    init {
        inflate(context, R.layout.tutor_view_main, this)

    }

    /**
     * Compares against the last child only. When the container is empty, getChildAt(-1) returns
     * null, the cast yields null and the message is added. A repeated identical trigger in append
     * mode therefore adds no second copy.
     */
    private fun addDescription(trigger: Trigger) {
        // Skip the message if it is already the last one shown
        val curMessage = viewDescriptions.getChildAt(viewDescriptions.childCount - 1) as? TextView
        if (curMessage?.text?.toString() == trigger.message) {
            return
        }
        val messageView = inflateMessageView()
        messageView.text = trigger.message
        viewDescriptions.addView(messageView)
    }

    /**
     * A positive value is treated as a drawable resource id; zero or less removes the image with
     * gone so it takes no space.
     */
    private fun updateImage(trigger: Trigger) {
        if (trigger.imageResource > 0) {
            ivImage.setImageResource(trigger.imageResource)
            ivImage.visible()
        } else {
            ivImage.gone()
        }
    }

    /**
     * The previous player is released before a new one is created or cleared, so at most one
     * player is held; an empty uri hides the player view.
     */
    private fun updateVideo(trigger: Trigger) {
        if (trigger.videoUri.isNotEmpty()) {
            val videoUri = Uri.parse(trigger.videoUri)
            player?.apply { release() }
            player = initVideo(viewExoPlayer, videoUri, trigger.videoLoop)
            viewExoPlayer.visible()
        } else {
            player?.apply { release() }
            player = null
            viewExoPlayer.gone()
        }
    }

    private fun showDimAnimation() {
        viewDim.clearAnimation()
        viewDim.startAnimation(animShowDim)
    }

    private fun showMessageAnimation() {
        viewAiMessage.clearAnimation()
        viewAiMessage.startAnimation(animShowMessage)
        ivBalloonArrow.clearAnimation()
        ivBalloonArrow.startAnimation(animShowArrow)
    }

    /**
     * Writes the same btnAi child index as loading, so whichever of the two is called last decides
     * the displayed child.
     */
    fun hardworking(hardworking: Boolean) {
        if (hardworking) {
            if (btnAi.displayedChild != 1) {
                btnAi.displayedChild = 1
            }
        } else {
            if (btnAi.displayedChild != 0)
                btnAi.displayedChild = 0
        }
    }

    /**
     * Returns early if the button is already hidden; with animation, the button becomes invisible
     * only when animHideButton ends.
     */
    fun hide(anim: Boolean = false) {
        if (!btnAi.visible) {
            return
        }
        if (anim) {
            btnAi.clearAnimation()
            btnAi.startAnimation(animHideButton)
        } else {
            btnAi.invisible()
        }
    }


    /**
     * Guarded by the balloon's visibility, so the description list is cleared only when a message
     * was showing. The animated path relies on the hide listeners to make the views invisible.
     */
    fun hideMessage(anim: Boolean = true) {
        if (!viewAiMessage.visible) {
            return
        }
        if (anim) {
            hideMessageAnimation()
            hideDimAnimation()
        } else {
            viewAiMessage.invisible()
            viewDim.invisible()
            ivBalloonArrow.invisible()
        }
        viewDescriptions.removeAllViews()
    }

    /**
     * btnSubAi is switched to child 1 only when btnAi actually changes to child 1; turning loading
     * off leaves btnSubAi as it is.
     */
    fun loading(loading: Boolean) {
        if (loading) {
            if (btnAi.displayedChild != 1) {
                btnAi.displayedChild = 1
                if (btnSubAi.displayedChild != 1) {
                    btnSubAi.displayedChild = 1
                }
            }
        } else {
            if (btnAi.displayedChild != 0) {
                btnAi.displayedChild = 0
            }
        }
    }

    private var minimized = false
    /**
     * translationYBy is relative, so the minimized check keeps repeated calls from stacking
     * offsets. One minimize followed by one maximize moves the button down 31.1 px and back up
     * 31.1 px. The message is hidden before the check, even when the state does not change.
     */
    fun maximize(anim: Boolean = true) {
        hideMessage(anim)
        if (!minimized) {
            return
        }
        minimized = false
        btnAi
            .animate()
            .scaleX(1.0f)
            .scaleY(1.0f)
            .translationYBy(-toolbarHeight / 1.8f)
            .setDuration(if (anim) 300 else 0)
            .start()
    }

    /**
     * Shrinks the button to 70% and moves it down; a zero duration applies the change immediately
     * through the same animator.
     */
    fun minimize(anim: Boolean = true) {
        hideMessage(anim)
        if (minimized) {
            return
        }
        minimized = true
        btnAi
            .animate()
            .scaleX(0.7f)
            .scaleY(0.7f)
            .translationYBy(toolbarHeight / 1.8f)
            .setDuration(if (anim) 300 else 0)
            .start()
    }

    /**
     * Releases the player before the view leaves the window; the field keeps its reference.
     */
    override fun onDetachedFromWindow() {
        player?.apply { release() }
        super.onDetachedFromWindow()
    }

    /**
     * Expects the MinimizedSavedState built by onSaveInstanceState and restores only the flag;
     * scale and translation are not re-applied here.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        state as MinimizedSavedState
        super.onRestoreInstanceState(state.superState)
        this.minimized = state.minimized
    }

    override fun onSaveInstanceState(): Parcelable? {
        val superSaved = super.onSaveInstanceState()
        return MinimizedSavedState(superSaved).apply {
            minimized = this@TutorView.minimized
        }
    }

    fun setListener(listener: OnActionListener) {
        this.listener = listener
    }

    /**
     * Returns early if already visible; the animated path makes the button visible when
     * animScaleIn starts and enables it at the end.
     */
    fun show(anim: Boolean = true) {
        if (btnAi.visible) {
            return
        }
        if (anim) {
            btnAi.clearAnimation()
            btnAi.startAnimation(animShowButton)
        } else {
            btnAi.visible()
        }
    }

    /**
     * Built on first use because it needs btnAi. The button stays disabled while scaling in.
     */
    private val animShowButton: Animation by lazy {
        AnimationUtils.loadAnimation(context, R.anim.scale_in).apply {
            setAnimationListener(createShowListener(btnAi))
            startOffset = animationDelay
        }
    }

    private val animHideButton: Animation by lazy {
        AnimationUtils.loadAnimation(context, R.anim.scale_out).apply {
            setAnimationListener(createHideListener(btnAi))
        }
    }

    /**
     * A null trigger only hides the message. Without appendDescription, old text is cleared and
     * the current balloon hidden first. In append mode the show animations run only for parts not
     * already visible: with the balloon showing, new text is simply added below. An empty message
     * skips the balloon, but the image, video and buttons are still updated.
     */
    fun showMessage(
        trigger: Trigger?,
        anim: Boolean = true,
        appendDescription: Boolean = false,
        delayOfButtons: Long = 0
    ) {
        if (trigger == null) {
            hideMessage(anim)
            return
        }
        if (!appendDescription) {
            viewDescriptions.removeAllViews()
            hideMessage(anim)
        }
        if (trigger.message.isNotEmpty()) {
            tvTitle.setOrHideText(trigger.context)
            addDescription(trigger)
            if (anim) {
                if (!viewAiMessage.visible || !appendDescription) {
                    showMessageAnimation()
                }
                if (!viewDim.visible || !appendDescription) {
                    showDimAnimation()
                }
            } else {
                viewAiMessage.visible()
                viewDim.visible()
            }
        }
        updateImage(trigger)
        updateVideo(trigger)
        setupActions(trigger, delayOfButtons)
    }

    /**
     * Each call first cancels pending reveals and hides both buttons. NEXT and CLOSE each post a
     * reveal after delayOfButtons. Any other type cancels all reveals posted so far in the same
     * list, so [NEXT, other] shows no button while [other, NEXT] shows Next.
     */
    private fun setupActions(trigger: Trigger, delayOfButtons: Long) {
        btnHandler.removeCallbacksAndMessages(null)
        btnNext.gone()
        btnClose.gone()
        trigger.actions.forEach { action ->
            when (action.enumType) {
                Trigger.Action.Type.NEXT -> {
                    btnHandler.postDelayed(object : Runnable {
                        override fun run() {
                            btnNext.visible()
                        }
                    }, delayOfButtons)
                    // The message is hidden without animation before the listener is told which
                    // action was chosen.
                    btnNext.setOnClickListener {
                        hideMessage(false)
                        listener?.onNext(action)
                    }
                }
                Trigger.Action.Type.CLOSE -> {
                    btnHandler.postDelayed(object : Runnable {
                        override fun run() {
                            btnClose.visible()
                        }
                    }, delayOfButtons)
                    btnClose.setOnClickListener {
                        hideMessage(false)
                        listener?.onClose(action)
                    }
                }
                else -> {
                    btnHandler.removeCallbacksAndMessages(null)
                    btnNext.gone()
                    btnClose.gone()
                }
            }
        }
    }

    private fun hideMessageAnimation() {
        viewAiMessage.clearAnimation()
        viewAiMessage.startAnimation(animHideMessage)
        ivBalloonArrow.clearAnimation()
        ivBalloonArrow.startAnimation(animHideArrow)
    }

    private fun hideDimAnimation() {
        viewDim.clearAnimation()
        viewDim.startAnimation(animHideDim)
    }

    /**
     * The view is disabled while the animation runs and enabled when it ends, so it cannot be
     * tapped during the transition.
     */
    private fun createShowListener(view: View): Animation.AnimationListener {
        return object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                view.isEnabled = true
            }

            override fun onAnimationStart(animation: Animation?) {
                view.isEnabled = false
                view.visible()
            }
        }
    }

    /**
     * The view is left disabled after hiding; only a later show animation enables it again.
     */
    private fun createHideListener(view: View): Animation.AnimationListener {
        return object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                view.invisible()
            }

            override fun onAnimationStart(animation: Animation?) {
                view.isEnabled = false
            }
        }
    }

    /**
     * Message and arrow use the same slide-in, interpolator and offset so they move together.
     */
    private val animShowMessage: Animation by lazy {
        AnimationUtils.loadAnimation(context, R.anim.slide_in_up).apply {
            interpolator = OvershootInterpolator()
            setAnimationListener(createShowListener(viewAiMessage))
            startOffset = animationDelay
        }
    }

    private val animHideMessage: Animation by lazy {
        AnimationUtils.loadAnimation(context, R.anim.slide_out_down).apply {
            interpolator = OvershootInterpolator()
            setAnimationListener(createHideListener(viewAiMessage))
        }
    }

    private val animShowArrow: Animation by lazy {
        AnimationUtils.loadAnimation(context, R.anim.slide_in_up).apply {
            interpolator = OvershootInterpolator()
            setAnimationListener(createShowListener(ivBalloonArrow))
            startOffset = animationDelay
        }
    }

    private val animHideArrow: Animation by lazy {
        AnimationUtils.loadAnimation(context, R.anim.slide_out_down).apply {
            interpolator = OvershootInterpolator()
            setAnimationListener(createHideListener(ivBalloonArrow))
        }
    }

    /**
     * Plain alpha fade for the dim layer, also delayed by animationDelay so it lines up with the
     * balloon.
     */
    private val animShowDim: Animation by lazy {
        AnimationUtils.loadAnimation(context, R.anim.alpha_0_to_1).apply {
            setAnimationListener(createShowListener(viewDim))
            startOffset = animationDelay
        }
    }

    private val animHideDim: Animation by lazy {
        AnimationUtils.loadAnimation(context, R.anim.alpha_1_to_0).apply {
            setAnimationListener(createHideListener(viewDim))
        }
    }

    /**
     * Inflated with no parent, so the layout's root layout_ attributes are ignored and addView
     * applies the container's default parameters.
     */
    private fun inflateMessageView(): TextView {
        return inflater.inflate(R.layout.tutor_message, null, false) as TextView
    }

    /**
     * Receives the Trigger.Action whose button was tapped, after the message has already been
     * hidden.
     */
    interface OnActionListener {
        fun onNext(action: Trigger.Action)
        fun onClose(action: Trigger.Action)
    }
}

/*
 * Extension functions that drive the tutor overlay returned by getTutor: they show staggered
 * loading lines, build and show a trigger message, or hide it. Each Activity function does nothing
 * when getTutor returns null. The Fragment versions forward to their host activity and do nothing
 * when it is detached. showLoadingMessages posts its lines on the tutor's handler and, 100 ms
 * after starting, posts a showAiMessage call whose trigger context is the lower-cased icon status
 * name.
 */
package co.torvero.vida.tutor

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import co.torvero.vida.model.trigger.v2.Trigger
import co.torvero.vida.util.find
import co.torvero.vida.util.getGray800
import co.torvero.vida.util.getTutor
import ooo.langoo.santatoeic.R

fun Activity.hideAiMessage() {
    getTutor(this)?.hideMessage()
}

fun Activity.showLoadingMessages(
    delay: Long,
    iconStatus: Trigger.IconStatus = Trigger.IconStatus.LOADING,
    vararg messages: String
) {
    getTutor(this)?.apply {
        find<LinearLayout>(R.id.viewAnimatedMessages)?.also { linearLayout ->
            linearLayout.removeAllViews()
            messages
                .forEachIndexed { index, message ->
                    // each message is added `delay` ms after the previous one
                    val _delay = (0..index).fold(initial = 0) { acc, i ->
                        acc + if (i == 0) 0 else delay.toInt()
                    }
                    // attachToRoot is false because the view is added later by the posted
                    // runnable, not at inflate time.
                    val animatedTextView = (layoutInflater.inflate(
                        R.layout.tutor_header_titie,
                        linearLayout, false
                    ) as? TextView)?.apply {
                        text = message
                        setTextColor(getGray800(this@showLoadingMessages))
                    }
                    handler.postDelayed({
                        linearLayout.addView(animatedTextView)
                    }, _delay.toLong())
                }
            handler.postDelayed({
                // The context is the enum name lower-cased, so LOADING becomes "loading".
                showAiMessage(trigger = Trigger(context = iconStatus.name.toLowerCase()))
            }, 100)
        }
    }
}


fun Activity.showAiMessage(
    trigger: Trigger,
    consume: ((Trigger, Trigger.Action) -> Unit)? = null
) {
    val status = trigger.enumIconStatus
    // Only a SCORE_SUCCESS trigger is shown without animation.
    val withoutAnimation = trigger.enumType == Trigger.Type.SCORE_SUCCESS
    // Each build step takes the same trigger, and any null result skips the rest of the chain and
    // showMessage.
    getTutor(this)?.buildHeader(trigger)?.buildGrades(trigger)?.buildSprintEnd(trigger)?.buildAdaptiveOffer(trigger)
            ?.buildChangedScore(trigger)?.buildSuccessfulScore(trigger)?.buildCoupon(trigger)
            ?.buildLottieAnimation(trigger)?.buildActions(trigger, consume)
            ?.showMessage(status, withoutAnimation)
}

fun Fragment.hideAiMessage() {
    activity?.apply {
        hideAiMessage()
    }
}

fun Fragment.showLoadingMessages(
    delay: Long,
    iconStatus: Trigger.IconStatus = Trigger.IconStatus.LOADING,
    vararg messages: String
) {
    activity?.apply {
        // The spread operator passes the received array on as the vararg.
        showLoadingMessages(delay, iconStatus, messages = *messages)
    }
}

fun Fragment.showAiMessage(trigger: Trigger, consume: ((Trigger, Trigger.Action) -> Unit)? = null) {
    activity?.apply {
        showAiMessage(trigger = trigger, consume = consume)
    }
}

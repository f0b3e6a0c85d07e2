/*
 * A property delegate that wraps the activity's tutor view and drives it. Each read of the
 * delegated property fetches the view again through getTutor. The show, hide and message methods
 * then act on the view fetched last, and do nothing while it is null. showMessage passes a trigger
 * through a fixed chain of builders and then displays the result.
 */
package co.torvero.vida.dev

import android.app.Activity
import co.torvero.vida.model.trigger.v2.Trigger
import co.torvero.vida.tutor.TutorView2
import co.torvero.vida.util.getTutor
import kotlin.reflect.KProperty

class TutorDelegate {
    /**
     * Null until the property is first read, and again after onDestroy.
     */
    private var tutorView: TutorView2? = null

    // Looks up the activity's tutor view again on every property access
    operator fun getValue(activity: Activity, property: KProperty<*>): TutorDelegate {
        tutorView = activity.getTutor()
        // Returns the delegate itself, so the property's type is TutorDelegate.
        return this
    }

    fun onCreate() {
        tutorView?.show()
    }

    fun onDestroy() {
            tutorView?.hide()
            // Cleared so the view is not held past destruction. A later read through the property
            // fetches it again.
            tutorView = null
        }

    /**
     * Returns whether a message was showing before the call. Returns false when there is no view.
     */
    fun hideMessage(): Boolean {
        var wasShowing = false
        tutorView?.apply {
            if (showingMessage) {
                wasShowing = true
            }
            // Called whether or not a message was showing.
            hideMessage()
        }
        return wasShowing
    }

    fun showMessage(trigger: Trigger, consume: (Trigger, Trigger.Action) -> Unit) {
        // Read up front so the final showMessage call can receive them.
        val iconStatus = trigger.enumIconStatus
        val isScoreSuccess = trigger.enumType == Trigger.Type.SCORE_SUCCESS
        // Each builder's result feeds the next safe call. A null at any step, including a null
        // view, stops the chain before actions are bound to consume and the message is shown.
        tutorView?.buildHeader(trigger)
                ?.buildGrades(trigger)
                ?.buildSprintEnd(trigger)
                ?.buildAdaptiveOffer(trigger)
                ?.buildChangedScore(trigger)
                ?.buildSuccessfulScore(trigger)
                ?.buildCoupon(trigger)
                ?.buildLottieAnimation(trigger)
                ?.buildActions(trigger, consume)
                ?.showMessage(
                        iconStatus,
                        isScoreSuccess
                )
    }
}

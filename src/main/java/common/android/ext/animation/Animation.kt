/*
 * Adds a listener that runs the action, with the Animator, each time the Lottie animation repeats;
 * each call adds another listener.
 */
package common.android.ext.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.airbnb.lottie.LottieAnimationView

fun LottieAnimationView.doOnRepeat(action: (Animator) -> Unit) =
    addAnimatorListener(object : AnimatorListenerAdapter() {
        override fun onAnimationRepeat(animation: Animator) = action(animation)
    })

/*
 * Supplies, as a delegated property on a BaseActivity, a back-press action that needs two presses
 * to leave the task's root activity.
 */
package co.torvero.vida.viewmodel

import androidx.lifecycle.lifecycleScope
import co.torvero.vida.util.toast
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ooo.langoo.santatoeic.R
import kotlin.reflect.KProperty

class DoubleBackPressHandler(private val finishAction: (() -> Unit)? = null) {
    private var backPressedOnce = false

    operator fun getValue(activity: BaseActivity, property: KProperty<*>): () -> Unit =
        {
            activity.takeIf { it.isTaskRoot }?.run {
                // A second press within 2000 ms of the first runs finishAction, or finish() when
                // none was given. Activities that are not the task root fall through to
                // superOnBackPressed.
                if (backPressedOnce) this@DoubleBackPressHandler.finishAction?.invoke() ?: finish()
                else {
                    backPressedOnce = true
                    toast(this, getString(R.string.toast_double_back_pressed))
                    lifecycleScope.launch {
                        delay(2000)
                        backPressedOnce = false
                    }
                }
            } ?: activity.superOnBackPressed()
        }
}

/*
 * Adapts Android's CountDownTimer to two lambdas: each tick converts the remaining milliseconds
 * with toTimeUnits and passes the result to tickHandler, and finishing calls finishHandler.
 */
package co.torvero.vida.analytics

import android.os.CountDownTimer
import co.torvero.vida.util.CountDownUnit
import co.torvero.vida.util.toTimeUnits

class TickingTimer(
        val limit: Long,
        countDownInterval: Long,
        private val tickHandler: (CountDownUnit) -> Unit,
        private val finishHandler: () -> Unit
) : CountDownTimer(limit, countDownInterval) {
    override fun onFinish() = finishHandler()
    override fun onTick(millisUntilFinished: Long) {
        val countDownUnit = toTimeUnits(millisUntilFinished)
        tickHandler(countDownUnit)
    }
}

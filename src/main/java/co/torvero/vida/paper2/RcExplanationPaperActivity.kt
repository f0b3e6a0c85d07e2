/*
 * Shows a paper's explanation screen. In the touring flow, onCreate relabels its button so it
 * leads on to the touring analysis screen. Each render ends with a tutor message about whether the
 * first answer was correct.
 */
package co.torvero.vida.paper2

import android.os.Bundle
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import co.torvero.vida.app.VidaApp
import co.torvero.vida.paper2.PaperStore.Data as PaperState
import co.torvero.vida.model.trigger.v1.Trigger
import co.torvero.vida.touring.TouringActivity
import co.torvero.vida.tutor.TutorView
import co.torvero.vida.util.finishWithFadeInAndOut
import co.torvero.vida.util.observeOnMainThread
import co.torvero.vida.util.start
import com.jakewharton.rxbinding2.view.clicks
import java.util.concurrent.TimeUnit.MILLISECONDS
import ooo.langoo.santatoeic.R

class RcExplanationPaperActivity : TouringPaperActivity() {
  private val toolbar get() = findViewById<Toolbar>(R.id.toolbar)
  private val buttonNext get() = findViewById<Button>(R.id.buttonNext)
  private val viewTutor get() = findViewById<TutorView>(R.id.viewTutor)

  override val type = PaperBaseActivity.PaperType.EXPLANATION

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setSupportActionBar(toolbar)
    setupTouring()
  }

  override fun setBottomView(data: PaperState) {
    // Any later call replaces the marking label that setupTouring sets.
    buttonNext.setText(R.string.next)
  }

  override fun render(data: PaperState) {
    super.render(data)
    showCorrectness(data)
  }

  private fun setupTouring() {
    if (!touring) return

    buttonNext.setText(R.string.marking)
    // Debounce lets a burst of taps through only once 300 ms pass with no further tap. Its timer
    // runs off the main thread, so the result is moved back before an activity is started.
    buttonNext.clicks()
        .debounce(300, MILLISECONDS)
        .observeOnMainThread()
        .subscribe({ showTouringAnalysis(it) }) { it.printStackTrace() }
        .let { disposables.add(it) }

    viewTutor.show(false)
  }

  private fun showTouringAnalysis(ignore: Any) {
    start(TouringActivity::class)
    finishWithFadeInAndOut()
  }

  private fun showCorrectness(data: PaperState) {
    // An empty correctness list shows nothing. Only the first entry picks the correct or incorrect
    // text, and the tutor shrinks again 2.5 s later.
    data.correctness.firstOrNull()?.let {
      val st = if (it) R.string.touring_correct else R.string.touring_incorrect
      val message = Trigger(message = getString(st))
      viewTutor.showMessage(message)
      handler.postDelayed({ viewTutor.minimize() }, 2500)
    }
  }

  override fun inject() {
    VidaApp.appComponent.inject(this)
  }
}

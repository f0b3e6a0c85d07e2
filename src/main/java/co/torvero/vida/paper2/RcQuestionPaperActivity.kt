/*
 * Shows a paper's question screen and drives its bottom bar. The marking button is enabled only
 * while the paper's user choices contain no empty entry, and the bar fades in with a gradient when
 * that happens. In the touring flow, onCreate also wires the marking button to open the
 * explanation screen in touring mode. It greets the user through the tutor, which minimizes after
 * 2.5 s.
 */
package co.torvero.vida.paper2

import android.animation.ObjectAnimator
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import co.torvero.vida.analytics.bundle
import co.torvero.vida.app.VidaApp
import co.torvero.vida.paper2.PaperStore.Data as PaperState
import co.torvero.vida.model.trigger.v1.Trigger
import co.torvero.vida.tutor.TutorView
import co.torvero.vida.util.finishWithFadeInAndOut
import co.torvero.vida.util.getGray300
import co.torvero.vida.util.getGray800
import co.torvero.vida.util.observeOnMainThread
import co.torvero.vida.util.start
import com.jakewharton.rxbinding2.view.clicks
import java.util.concurrent.TimeUnit.MILLISECONDS
import ooo.langoo.santatoeic.R

class RcQuestionPaperActivity : TouringPaperActivity() {
  private val toolbar get() = findViewById<Toolbar>(R.id.toolbar)
  private val viewpager get() = findViewById<ViewPager>(R.id.viewpager)
  private val buttonMarking get() = findViewById<Button>(R.id.buttonMarking)
  private val viewBottom get() = findViewById<RelativeLayout>(R.id.viewBottom)
  private val textTimer get() = findViewById<TextView>(R.id.textTimer)
  private val viewTutor get() = findViewById<TutorView>(R.id.viewTutor)

  override val type = PaperBaseActivity.PaperType.QUESTION

  /**
   * The touring paper runs no timer, so the timer text is never highlighted.
   */
  private val timerHighlighted = false

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setSupportActionBar(toolbar)
    setupTouring()
  }

  override fun onDestroy() {
    // Unregisters this activity as a page listener before super.onDestroy, so the pager stops
    // calling into a screen that is being torn down.
    viewpager.removeOnPageChangeListener(this)
    super.onDestroy()
  }

  override fun setBottomView(data: PaperState) {
    val model = data.paperModel
    buttonMarking.isEnabled = !model.userChoices.contains("")

    // This check must come before the background is set below. A null background marks a switch
    // from the disabled branch, so the fade plays on that switch and not on repeated enabled
    // calls.
    if (viewBottom.background == null && buttonMarking.isEnabled) {
      bottomFadeInAnimator().start()
    }

    if (buttonMarking.isEnabled) {
      viewBottom.setBackgroundResource(R.drawable.gradient_bottom_view)
      textTimer.setTextColor(Color.WHITE)
      buttonMarking.setTextColor(Color.WHITE)
    } else {
      viewBottom.background = null
      // timerHighlighted is always false, so the timer text is always gray 800 while the button is
      // disabled.
      textTimer.setTextColor(if (!timerHighlighted) getGray800() else Color.WHITE)
      buttonMarking.setTextColor(getGray300())
    }
  }

  private fun setupTouring() {
    if (!touring) return

    buttonMarking.setText(R.string.marking)
    buttonMarking.clicks()
        .debounce(300, MILLISECONDS)
        .observeOnMainThread()
        .subscribe(markingHandler) { it.printStackTrace() }
        .let { disposables.add(it) }

    viewTutor.show()
    viewTutor.showMessage(Trigger(message = getString(R.string.touring_paper_first_message)))
    handler.postDelayed({ viewTutor.minimize() }, 2500)
  }

  /**
   * Passing key_touring as true makes PaperBaseActivity.touring true in the explanation screen, so
   * its touring setup runs. Finishing removes this question screen once the explanation starts.
   */
  private val markingHandler: (Any) -> Unit = {
    start(RcExplanationPaperActivity::class, bundle {
      putBoolean("key_touring", true)
    })
    finishWithFadeInAndOut()
  }

  private fun bottomFadeInAnimator(): ObjectAnimator =
      ObjectAnimator.ofFloat(viewBottom, View.ALPHA, 0f, 1f)
          .setDuration(300)

  override fun inject() {
    VidaApp.appComponent.inject(this)
  }
}

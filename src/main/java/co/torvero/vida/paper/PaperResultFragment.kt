package co.torvero.vida.paper

import android.view.View
import android.widget.Button
import co.torvero.vida.model.etc.PaperModel
import co.torvero.vida.model.next.NextTaskContainer
import co.torvero.vida.util.gone
import co.torvero.vida.util.shareReplay
import co.torvero.vida.util.toggleVisibility
import com.importre.maze.ClickEvent
import com.importre.maze.Event
import com.importre.maze.Navigation
import com.importre.maze.Show
import com.importre.maze.Sources
import com.importre.maze.clicks
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import java.util.concurrent.TimeUnit
import ooo.langoo.santatoeic.R

/**
 * The result of a marked paper: the student's answers against the correct ones, with the
 * explanations. Next (or a post-offer request from PaperActivity) posts the explanations as
 * studied, then goes on to the next questions or ends the paper.
 */
abstract class PaperResultFragment : PaperPageFragment() {

  override val paperType = PaperModel.Type.EXPLANATION

  /**
   * Set by a post-offer request: the paper ends after the explanations are posted.
   */
  private var finishing = false

  override fun userChoices(nextTask: NextTaskContainer): List<String>? = nextTask.taskContainer.userAnswersInt

  override fun viewEvents(view: View): List<Observable<out Event>> = listOf(
      view.findViewById<Button>(R.id.buttonNext)
          .clicks()
          .throttleFirst(animationDuration, TimeUnit.MILLISECONDS)
          .map { ClickEvent(R.id.buttonNext) }
  )

  override fun mainOf(sources: Sources<NextTaskModel>, init: Observable<NextTaskModel>): Pair<Observable<NextTaskModel>, Observable<Navigation>> {
    val postOffer = sources.event.clicks(R.id.postOffer).doOnNext { finishing = true }

    val marking = Observable.merge(sources.event.clicks(R.id.buttonNext), postOffer)
        .withLatestFrom(sources.model, BiFunction<ClickEvent, NextTaskModel, NextTaskModel> { _, model ->
          model.copy(loading = true)
        })
        .shareReplay(1)

    val marked = makeMarkExplanationStream(marking, sources, santa, repo, bug)
        .map<Navigation> { Show(if (finishing || it.nextTask.isLast()) "last" else "next") }

    return Pair(marking, marked)
  }

  override fun renderBottom(model: NextTaskModel) {
    val view = requireView()
    view.findViewById<View>(R.id.buttonMarking).gone()
    view.findViewById<View>(R.id.buttonPlayback).gone()
    // A review only shows the explanations.
    view.findViewById<Button>(R.id.buttonNext).apply {
      toggleVisibility(!review)
      isEnabled = !model.loading
    }
  }

  override fun onFirstRender(model: NextTaskModel) {
    super.onFirstRender(model)
    accumulateExplTextAction()
  }

  override fun onInitializeSounds() {
    player.show()
  }
}

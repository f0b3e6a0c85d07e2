package co.torvero.vida.paper

import android.view.View
import android.widget.Button
import co.torvero.vida.model.etc.PaperModel
import co.torvero.vida.util.gone
import co.torvero.vida.util.shareReplay
import co.torvero.vida.util.toggleVisibility
import co.torvero.vida.util.visible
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
 * The question page: the student picks or eliminates choices, plays the sounds of an LC paper,
 * and marks the paper once every question has an answer. The marked answers are posted as the
 * questions' task consumptions; [afterMarking] names where the paper goes next.
 */
abstract class QuestionPaperFragment : PaperFragment() {

  override val paperType = PaperModel.Type.QUESTION

  /**
   * "explanation", "next" or "last", for the marked [model].
   */
  protected abstract fun afterMarking(model: NextTaskModel): String

  override fun viewEvents(view: View): List<Observable<out Event>> {
    view.findViewById<Button>(R.id.buttonPlayback).setOnClickListener { player.toggle() }
    return listOf(
        view.findViewById<Button>(R.id.buttonMarking)
            .clicks()
            .throttleFirst(animationDuration, TimeUnit.MILLISECONDS)
            .map { ClickEvent(R.id.buttonMarking) }
    )
  }

  override fun mainOf(sources: Sources<NextTaskModel>, init: Observable<NextTaskModel>): Pair<Observable<NextTaskModel>, Observable<Navigation>> {
    val choices = makeChoiceChangeStream(sources, R.id.viewpager)

    val marking = sources.event
        .clicks(R.id.buttonMarking)
        .withLatestFrom(sources.model, BiFunction<ClickEvent, NextTaskModel, NextTaskModel> { _, model ->
          model.copy(loading = true, elapsedTime = elapsedTime())
        })
        .filter(AnswerReadyFilter())
        .shareReplay(1)

    val marked = makeMarkAnswerStream(marking, sources, santa, repo, bug)
        .map<Navigation> { Show(afterMarking(it)) }

    return Pair(Observable.merge(choices, marking), marked)
  }

  override fun renderBottom(model: NextTaskModel) {
    val view = requireView()
    view.findViewById<View>(R.id.buttonNext).gone()
    view.findViewById<Button>(R.id.buttonMarking).apply {
      visible()
      isEnabled = !model.loading && !model.paper.userChoices.contains("")
    }
    view.findViewById<View>(R.id.buttonPlayback).toggleVisibility(model.isLc)
  }

  override fun onInitializeSounds() {
    view?.findViewById<Button>(R.id.buttonPlayback)?.isEnabled = true
    player.play()
  }
}

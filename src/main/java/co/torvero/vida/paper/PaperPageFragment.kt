package co.torvero.vida.paper

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.ContentLoadingProgressBar
import androidx.viewpager.widget.ViewPager
import co.torvero.vida.analytics.getCurrentTimeMillis
import co.torvero.vida.analytics.getQstnNumUrl
import co.torvero.vida.app.ErrorListener
import co.torvero.vida.app.VidaApp
import co.torvero.vida.consumption.Role
import co.torvero.vida.model.etc.PaperModel
import co.torvero.vida.model.etc.Sound
import co.torvero.vida.model.next.NextTaskContainer
import co.torvero.vida.model.offer.Offer
import co.torvero.vida.model.widget.ChoiceState
import co.torvero.vida.util.shareReplay
import co.torvero.vida.view.widget.PassageBoxView
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.importre.maze.Back
import com.importre.maze.ClickEvent
import com.importre.maze.Event
import com.importre.maze.ItemSelectionEvent
import com.importre.maze.Maze
import com.importre.maze.Navigation
import com.importre.maze.Show
import com.importre.maze.Sinks
import com.importre.maze.Sources
import com.importre.maze.StartEvent
import com.importre.maze.clicks
import com.importre.maze.starts
import com.jakewharton.rxbinding2.support.v7.widget.navigationClicks
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject
import ooo.langoo.santatoeic.R

/**
 * One page of a paper study: the passage box and the answer sheet of the tasks in
 * nextTasksStream, driven by a Maze. The question and the explanation pages add their own
 * streams through [mainOf]; a "next", "explanation" or "last" navigation hands over to the
 * PaperActivity.
 */
abstract class PaperPageFragment : BasePaperFragment(), MazeView, ErrorListener<NextTaskModel>, ChoiceListener {

  @Inject
  lateinit var nextTasksStream: BehaviorSubject<NextTaskContainer>

  val maze: Maze<NextTaskModel> by lazy { Maze(NextTaskModel()) }

  protected val part: Int by lazy { arguments?.getInt("key_part", 0) ?: 0 }
  protected val dark: Boolean by lazy { arguments?.getBoolean("key_dark", false) ?: false }
  protected val review: Boolean by lazy { arguments?.getBoolean("key_review", false) ?: false }
  protected val offer: Offer by lazy {
    arguments?.getString("key_offer")?.let { Gson().fromJson(it, Offer::class.java) } ?: Offer()
  }

  private val adapter by lazy { PaperPagerAdapter(context!!, offer, this, dark) }
  private var navigationListener: PaperNavigationListener? = null

  /**
   * The model last rendered, handed to handleNextTask when the page moves on.
   */
  private var current = NextTaskModel()
  private var startedAt = 0L
  private var soundsStarted = false
  private var mainRequested = false

  protected val toolbar: Toolbar get() = requireView().findViewById(R.id.toolbar)
  protected val progress: ContentLoadingProgressBar get() = requireView().findViewById(R.id.progress)
  protected val passageBoxView: PassageBoxView get() = requireView().findViewById(R.id.passageBoxView)
  protected val viewpager: ViewPager get() = requireView().findViewById(R.id.viewpager)

  abstract val paperType: PaperModel.Type

  /**
   * The page's own models and navigations, built on the first model [init].
   */
  protected abstract fun mainOf(sources: Sources<NextTaskModel>, init: Observable<NextTaskModel>): Pair<Observable<NextTaskModel>, Observable<Navigation>>

  /**
   * The events of the page's own views.
   */
  protected abstract fun viewEvents(view: View): List<Observable<out Event>>

  /**
   * Shows the page's bottom buttons for [model].
   */
  protected abstract fun renderBottom(model: NextTaskModel)

  /**
   * The answers the page starts with, one per question ("" when unanswered), or null for none.
   */
  protected open fun userChoices(nextTask: NextTaskContainer): List<String>? = null

  override val layoutId: Int
    get() = R.layout.fragment_paper

  override fun onAttach(context: Context) {
    super.onAttach(context)
    if (context is PaperNavigationListener) {
      navigationListener = context
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    VidaApp.appComponent.inject(this)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    view.setBackgroundResource(if (dark) R.color.torvero_gray_900 else R.color.white)
    progress.hide()
    viewpager.adapter = adapter
    viewpager.addOnPageChangeListener(this)
    view.findViewById<TabLayout>(R.id.questionTabs).setupWithViewPager(viewpager)
    setTabColors(dark)

    val goBackEvents = toolbar.navigationClicks().map { ClickEvent(R.id.homeAsUp) }
    maze.attach(this, goBackEvents, *viewEvents(view).toTypedArray())

    // The first load runs once; a recreated view renders the model the maze kept.
    if (!mainRequested) {
      mainRequested = true
      maze.event(StartEvent(R.id.requestMain))
    }
  }

  override fun onDestroyView() {
    maze.detach()
    super.onDestroyView()
  }

  override fun onDetach() {
    navigationListener = null
    super.onDetach()
  }

  override fun finish() {
    maze.finish()
  }

  override fun onFinish() {
    view?.let { progress.show() }
    maze.finish()
  }

  override fun showLoading(show: Boolean) {
    if (view == null) return
    if (show) progress.show() else progress.hide()
  }

  override fun onClickChoice(paperModel: PaperModel, qstnIdx: Int, choiceIdx: Int, elimination: Boolean, choiceState: ChoiceState) {
    maze.event(ItemSelectionEvent(R.id.viewpager, qstnIdx, Triple(choiceIdx, elimination, choiceState)))
  }

  override fun main(sources: Sources<NextTaskModel>): Sinks<NextTaskModel> {
    val init = sources.event.starts(R.id.requestMain)
        .flatMap { repo.loadAccessToken().toObservable() }
        .withLatestFrom(nextTasksStream, BiFunction<String, NextTaskContainer, NextTaskModel> { token, nextTask ->
          initialModel(token, nextTask)
        })
        .doOnNext { startedAt = getCurrentTimeMillis() }
        .shareReplay(1)

    val goBack = sources.event.clicks(R.id.homeAsUp).map { Back() }
    val (models, navigations) = mainOf(sources, init)

    return Sinks(
        Observable.merge(init, models),
        Observable.merge<Navigation>(goBack, navigations)
    )
  }

  override fun render(prev: NextTaskModel, curr: NextTaskModel) {
    if (view == null) return
    current = curr
    showLoading(curr.loading)
    if (!curr.hasPaper) return
    paperSubject.onNext(curr)

    if (offer.isAdaptiveOffer()) {
      toolbar.title = buildAdaptiveOfferTitle(offer, curr)
    } else {
      val (text, finished, total) = getCurrentToolbarText(context!!, curr)
      toolbar.title = text
      toolbar.subtitle = "$finished/$total"
    }

    val maxNumber = curr.nextTask.maxNumber
    val passageSound = passageBoxView.set(offer, prev.paper, curr.paper, dark, questionIndex = maxNumber,
                                          listener = this, passageAnalyses = curr.passagesAnalyses)
    adapter.lastNumberOfQuestion = maxNumber
    adapter.paperModel = curr.paper
    renderBottom(curr)

    if (!soundsStarted) {
      soundsStarted = true
      onFirstRender(curr)
      if (curr.isLc) startSoundDownload(questionSound(curr, passageSound)) else showLoading(false)
    }
  }

  /**
   * Runs once, when the loaded paper is first shown.
   */
  protected open fun onFirstRender(model: NextTaskModel) {
    // A review has no paper view model, so no lemmas of its passages are tracked.
    if (!review) trackLemmasSeen2()
  }

  override fun navigate(navigation: Navigation) {
    when (navigation) {
      is Back -> activity?.onBackPressed()
      is Show -> {
        handleNextTask(current)
        when (navigation.name) {
          "next" -> navigationListener?.showNext(false, true)
          "explanation" -> navigationListener?.showNext(false)
          "last" -> navigationListener?.showNext(true)
        }
      }
    }
  }

  /**
   * The time since the paper was first shown, split later over its questions when marking.
   */
  protected fun elapsedTime() = getCurrentTimeMillis() - startedAt

  private fun initialModel(token: String, nextTask: NextTaskContainer): NextTaskModel {
    val pack = nextTask.taskContainer.pack
    return NextTaskModel(
        token = token,
        nextTask = nextTask,
        paper = PaperModel(
            type = paperType,
            q = pack.getQstnPack(),
            e = pack.getExplPack(),
            _userChoices = userChoices(nextTask),
            part = if (part > 0) part else nextTask.getPart(),
            diagnosisInfo = nextTask.diagnosisInfo
        ),
        isInitialDiagnosis = nextTask.isDiagnosis(),
        // A review has no paper view model of its own; its passages get no analyses.
        passagesAnalyses = if (review) emptyList() else paperVm.passagesAnalyses
    )
  }

  /**
   * The passages' sounds, then each question's number and sound.
   */
  private fun questionSound(model: NextTaskModel, passageSound: Sound): Sound {
    val questions = model.paper.questionSound.questions
    val (begin, _) = model.nextTask.getBeginAndEndNumOfQstn()
    val numbers = questions.indices.map { getQstnNumUrl(context!!, begin + it) }
    return passageSound.copy(questions = questions, number = numbers)
  }

  companion object {
    /**
     * The arguments every paper page reads.
     */
    fun arguments(lc: Boolean, part: Int, offer: Offer, role: Role?, dark: Boolean, review: Boolean) = Bundle().apply {
      putBoolean("key_lc", lc)
      putInt("key_part", part)
      putString("key_offer", Gson().toJson(offer))
      putSerializable("key_analytics_role", role)
      putBoolean("key_dark", dark)
      putBoolean("key_review", review)
    }
  }
}

/*
 * Runs one study session as an activity that swaps question, explanation and lecture fragments
 * according to the next tasks it receives. In normal mode it observes the PaperViewModel state and
 * routes each step. At the last step it pushes finishStream, which patches the offer on the server
 * and chooses the follow-up screen by offer type. In review mode it only turns taskContainerStream
 * into a fragment. The injected BehaviorSubjects are shared with other screens: offersStream must
 * already hold a value, or the activity closes at once, and routeNextTask publishes into
 * nextTasksStream, which the finish flow reads. A theme change is made by flipping dark and
 * calling recreate(); the flag is carried across through the saved state.
 */
package co.torvero.vida.paper

import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProviders
import common.android.ext.lifecycle.observe
import common.util.extensions.collections.ofType
import co.torvero.vida.analytics.DIAGNOSIS_COMPLETE
import co.torvero.vida.analytics.bundle
import co.torvero.vida.analytics.sendError
import co.torvero.vida.api.Santa
import co.torvero.vida.app.VidaApp
import co.torvero.vida.app.isJapan
import co.torvero.vida.bug.Bug
import co.torvero.vida.consumption.Role
import co.torvero.vida.main.MainActivity
import co.torvero.vida.model.action.Action
import co.torvero.vida.model.next.NextTaskContainer
import co.torvero.vida.model.offer.Offer
import co.torvero.vida.model.offer.OfferParams
import co.torvero.vida.model.task.Task
import co.torvero.vida.model.task.container.TaskContainer
import co.torvero.vida.model.trigger.v2.Trigger
import co.torvero.vida.repository.SantaRepository
import co.torvero.vida.result.StudyResultActivity
import co.torvero.vida.theme.ReviewThemeActivity
import co.torvero.vida.tutor.hideAiMessage
import co.torvero.vida.tutor.showAiMessage
import co.torvero.vida.util.blue500
import co.torvero.vida.util.disposedBy
import co.torvero.vida.util.gone
import co.torvero.vida.util.gray500
import co.torvero.vida.util.longAnimTime
import co.torvero.vida.util.observeOnMainThread
import co.torvero.vida.util.parseResponse
import co.torvero.vida.util.safeShow
import co.torvero.vida.util.set
import co.torvero.vida.util.setNegativeBtnTextColor
import co.torvero.vida.util.setPositiveBtnTextColor
import co.torvero.vida.util.shareReplay
import co.torvero.vida.util.shortAnimTime
import co.torvero.vida.util.start
import co.torvero.vida.util.toggleVisibility
import co.torvero.vida.util.trackAfEvent
import co.torvero.vida.util.visible
import co.torvero.vida.viewmodel.BaseActivity
import co.torvero.vida.viewmodel.DoubleBackPressHandler
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.igaworks.adbrix.IgawAdbrix
import com.importre.maze.ClickEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import kotlinx.android.synthetic.main.container_with_loading.*
import ooo.langoo.santatoeic.R
import retrofit2.Retrofit
import java.io.File
import java.util.concurrent.TimeUnit

class PaperActivity : BaseActivity(), PaperNavigationListener {

  /**
   * Picks the toolbar theme in onCreate. The sprint, adaptive and lecture branches flip it before
   * recreate(), and onSaveInstanceState stores it under "dark" so the new instance starts with the
   * other theme.
   */
  private var dark = false

  companion object {
    /**
     * The same string is returned as actionName and registered in onCreate as the receiver filter
     * for this activity.
     */
    val PAPER_INTENT_FILTER_NAME = "co.torvero.FINISH_PAPER_STUDY_ACTIVITIES"
    val PAPER_INTENT_FILTER = IntentFilter().apply {
      addAction(PAPER_INTENT_FILTER_NAME)
    }
  }

  override val actionName: String = PAPER_INTENT_FILTER_NAME

  @Inject lateinit var repo: SantaRepository
  @Inject lateinit var santa: Santa
  @Inject lateinit var retrofit: Retrofit
  @Inject lateinit var bug: Bug
  @Inject lateinit var actions: PublishSubject<Action>
  @Inject lateinit var pref: RxSharedPreferences
  @Inject lateinit var offersStream: BehaviorSubject<List<Offer>>
  @Inject lateinit var nextTasksStream: BehaviorSubject<NextTaskContainer>
  @Inject lateinit var taskContainerStream: BehaviorSubject<TaskContainer>

  private val handler by lazy { Handler() }

  //IntentExtras
  private val role by lazy { intent?.extras?.getSerializable("key_analytics_role") as? Role }
  /**
   * Falls back to -1 only when the intent has no extras at all. With extras but no key,
   * Bundle.getInt returns 0, which is what a PaperActivity started from the adaptive-offer flow in
   * bindStreams receives.
   */
  private val offerId by lazy { intent?.extras?.getInt("key_offer_id") ?: -1 }
  /**
   * A value of 0 means no part was given, and showTaskFragment then takes the part from the next
   * tasks instead.
   */
  private val part by lazy { intent?.extras?.getInt("key_part", 0) ?: 0 }
  private val review by lazy { intent?.extras?.getBoolean("key_review", false) ?: false }

  private var backDialog: AlertDialog? = null
  private var exitDialog: AlertDialog? = null

  //Streams
  private val loadingStream = BehaviorSubject.createDefault(false)
  private val finishStream = PublishSubject.create<Unit>()
  private val adaptiveOfferStream = PublishSubject.create<Unit>()
  /**
   * OK on the finish dialog runs finishPaper before dismissing. finishPaper may call showNext or
   * finish while the dialog is still open.
   */
  private val closePositiveClickListener by lazy {
    DialogInterface.OnClickListener { dialog, _ ->
      finishPaper()
      dialog.dismiss()
    }
  }

  private val closeNegativeClickListener by lazy {
    DialogInterface.OnClickListener { dialog, _ ->
      dialog.dismiss()
    }
  }

  private val handleDoubleBackPressed: () -> Unit by DoubleBackPressHandler()

  /**
   * Sends navigation from the fragments through the same confirm-or-leave logic as the system back
   * key.
   */
  override fun showBack() {
    onBackPressed()
  }

  /**
   * Checks the last offer in offersStream. For a patchable offer outside review mode, while
   * isQuestionPaper or isExplanationPaper holds, a confirm dialog replaces leaving. Otherwise the
   * part is refreshed (skipped in review) and the activity closes, except that a diagnosis in a
   * root task goes through handleDoubleBackPressed.
   */
  override fun onBackPressed() {
    val offer = offersStream.value?.lastOrNull()
    val isDiagnosis = offer?.isDiagnosis() == true
    val isReviewQuiz = offer?.isReviewQuiz() == true

    if (canPatchOffer(offer) &&
        (isQuestionPaper || isExplanationPaper)) {
      val exitDialog = createFinishDialog(isReviewQuiz, isQuestionPaper)
      exitDialog.safeShow(this)
      exitDialog.setPositiveBtnTextColor(blue500)
      exitDialog.setNegativeBtnTextColor(gray500)
      // Kept in backDialog so onDestroy can dismiss it if it is still showing.
      backDialog = exitDialog
    } else {
      if (!review) {
        actions.onNext(Action.Refresh(part))
      }
      if (isTaskRoot && isDiagnosis) {
        handleDoubleBackPressed()
      } else {
        super.onBackPressed()
      }
    }
  }

  /**
   * Gives the view model the shared offersStream, this activity's loadingStream and the offerId
   * from the intent.
   */
  val paperViewModelFactory by lazy {
    PaperViewModelFactory(repo, offersStream, loadingStream, offerId)
  }

  override fun inject() {
    VidaApp.appComponent.inject(this)
  }

  /**
   * Created on first use, either in bindStreams or in showNext. ViewModelProviders returns the
   * same instance after recreate(), so theme flips keep the view model.
   */
  private val vm by lazy {
    ViewModelProviders.of(this, paperViewModelFactory).get(PaperViewModel::class.java)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // The theme has to be set before super.onCreate so the views inflate with it. After recreate()
    // the saved flag overrides the field's default.
    dark = savedInstanceState?.getBoolean("dark", dark) ?: dark
    setTheme(if (dark) R.style.AppTheme_BlackToolbarDark else R.style.AppTheme_BlackToolbar)
    super.onCreate(savedInstanceState)
    registerBaseActivityReceiver(PAPER_INTENT_FILTER)
    setContentView(R.layout.container_with_loading)
    // With no offers there is nothing to study, so the activity closes before binding any stream.
    // Review mode listens only to task containers.
    when {
      !offersStream.hasValue() -> {
        finish()
        return
      }
      review -> {
        subscribeTaskContainer()
      }
      else -> {
        bindStreams()
      }
    }
    // Each creation deletes cached .mp3 files that are at least three days old, that is
    // 259,200,000 ms.
    deleteOldMp3Cache(TimeUnit.DAYS.toMillis(3))
  }

  override fun onDestroy() {
    backDialog?.takeIf { it.isShowing }?.dismiss()
    exitDialog?.takeIf { it.isShowing }?.dismiss()
    // Drops a pending showNewAdaptiveTrigger callback so it cannot run after the activity is
    // destroyed.
    handler.removeCallbacksAndMessages(null)
    super.onDestroy()
    unregisterBaseReceiver()
  }

  override fun onSaveInstanceState(outState: Bundle) {
    outState.putBoolean("dark", dark)
    super.onSaveInstanceState(outState)
  }

  /**
   * On the last step, every added Finishable fragment gets onFinish and then finishStream fires
   * the patch flow from bindStreams. In review mode nothing subscribes to finishStream. Otherwise
   * the view model moves on to the next question or explanation.
   */
  override fun showNext(last: Boolean, isNextQuestion: Boolean) {
    if (last) {
      supportFragmentManager
          .fragments
          .filterNotNull()
          .filter { fragment -> fragment.isAdded }
          .ofType(Finishable::class)
          .forEach { it.onFinish() }

      finishStream.onNext(Unit)
      return
    }
    vm.next(isNextQuestion)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // Any result for the recovery dialog request, whatever its resultCode, rebuilds the activity.
    if (requestCode == LecturePaperFragment.RECOVERY_DIALOG_REQUEST) {
      recreate()
    } else {
      super.onActivityResult(requestCode, resultCode, data)
    }
  }

  /**
   * Review path: each task container is paired with the offer whose id equals offerId, else the
   * first offer, or null for an empty list. It is then routed with offerType "none". A null offer
   * makes routeNextTask refresh and finish.
   */
  private fun subscribeTaskContainer() {
    viewTutor.gone()
    val d1 = taskContainerStream
        .withLatestFrom(offersStream) { taskContainer: TaskContainer, offers: List<Offer> ->
          val offer = offers.firstOrNull { it.id == offerId }
              ?: offers.firstOrNull()
          Pair(taskContainer, offer)
        }
        .observeOnMainThread()
        .subscribe({ (taskContainer, offer) ->
          routeNextTask(offer, NextTaskContainer(offerType = "none",
                                                 taskContainer = taskContainer))
        }, bug::post)

    disposables.add(d1)
  }

  private fun bindStreams() {
    // Single access-token observable. Each withLatestFrom below subscribes to it and holds the
    // latest token for its own pipeline.
    val d = repo.loadAccessToken().toObservable()

    offersStream
        .filter { it.isNotEmpty() }
        .shareReplay(1)
        .filter { it.isNotEmpty() }
        .map { it.first() }
        .observeOnMainThread()
        .subscribe({ offer ->
          if (offer.isDiagnosis()) {
            // Diagnosis offers switch the tutor to the step1.json animation before it is made
            // visible.
            viewTutor?.changeNormalAnimation("step1.json")
          }
          viewTutor?.visible()
        }, bug::post)
        .disposedBy(disposables)

    // Offers shows a loading message, Next routes the tasks and clears that message, and Error
    // reports, refreshes the part and closes.
    observe(vm.paper) { state ->
      when (state) {
        is PaperViewModel.State.Offers -> {
          showOffersLoading(state.offers, state.isNextQuestion)
        }

        is PaperViewModel.State.Next -> {
          routeNextTask(state.offer, state.nextTasks)
          hideAiMessage()
        }

        is PaperViewModel.State.Error -> {
          bug.sendError(state.error)
          actions.onNext(Action.Refresh(part))
          finish()
        }
      }
    }

    // Finish flow: takes the current offers, skips an empty list, and picks the offer matching
    // offerId or else the first. withLatestFrom drops the event until both the token and
    // nextTasksStream have emitted, so finishing does nothing if routeNextTask never ran.
    // switchMap then patches that offer with the part, and a newer finish cancels an older
    // request.
    val d2 = finishStream
        .withLatestFrom(offersStream) { _: Unit, offers: List<Offer> -> offers }
        .filter { it.isNotEmpty() }
        .withLatestFrom(d, nextTasksStream) { offers: List<Offer>, accessToken: String, nextTasks: NextTaskContainer ->
          Triple(
              offers.firstOrNull { it.id == offerId }
                  ?: offers.first(),
              accessToken,
              nextTasks
          )
        }
        .doOnNext { (offer, _, nextTasks) ->
          runOnUiThread {
            // With nothing solved, the empty string is shown. Otherwise the review-quiz or study
            // finishing text appears next to a loading icon.
            val msg = when {
              nextTasks.isNotSolvedAnything() -> getString(R.string.empty)
              offer.isReviewQuiz() -> getString(R.string.loading_finish_review_quiz)
              else -> getString(R.string.loading_finish_study)
            }

            showAiMessage(Trigger(message = msg,
                                  iconStatus = Trigger.IconStatus.LOADING.name.toLowerCase()))
          }
        }
        .switchMap { (offer, accessToken) ->
          santa.patchOffer(authorization = "Bearer $accessToken",
                           id = offer.id,
                           params = OfferParams(part = part))
              .parseResponse(retrofit)
        }

        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ offerResponse ->
          offerResponse.body?.data?.also { offer ->
            val reliableEstimateState = offerResponse
                .body!!
                .meta
                .studentStates
                .reliableEstimateState

            // The patched offer's type picks the next screen. FREE_SPRINT, REVIEW, FREE_REVIEW and
            // any unlisted type all end in finishWithResult.
            when (offer.enumType) {
              Offer.Type.ADAPTIVE_OFFER -> {
                // Handled by the d3 pipeline, which loads fresh offers instead of closing here.
                adaptiveOfferStream.onNext(Unit)
              }

              // Diagnosis completion is tracked, the diagnosis tab is requested, and MainActivity
              // replaces this screen.
              Offer.Type.INTEGRATION_DIAGNOSIS -> {
                trackDiagnosisComplete()
                actions.onNext(Action.ShowDiagnosisTab())
                start(MainActivity::class)
                finish()
              }

              // For a sprint, routeOffer decides between the review theme screen and the result
              // screen.
              Offer.Type.SPRINT -> routeOffer(offer, reliableEstimateState)

              Offer.Type.FREE_SPRINT -> finishWithResult(offer, reliableEstimateState)

              Offer.Type.REVIEW,
              Offer.Type.FREE_REVIEW -> finishWithResult(offer, reliableEstimateState)

              else -> finishWithResult(offer, reliableEstimateState)
            }
          } ?: run {
            // A response without data is reported, and the activity closes after refreshing the
            // part.
            bug.sendError(offerResponse.error)
            actions.onNext(Action.Refresh(part))
            finish()
          }
        }, {
          // A network or parsing failure takes the same exit as a response without data.
          bug.sendError(it)
          it.printStackTrace()
          actions.onNext(Action.Refresh(part))
          finish()
        })

    disposables.add(d2)

    // Fetches the part's offers again and keeps only sprint or free sprint ones. If any remain,
    // they replace offersStream and a new PaperActivity starts with role sprint. The new activity
    // has no key_offer_id, so its offerId is 0 and the finish flow falls back to the first offer
    // unless one has id 0.
    val d3 = adaptiveOfferStream
        .withLatestFrom(d) { _: Unit, accessToken: String -> accessToken }
        .switchMap { accessToken ->
          santa.getOffers(authorization = "Bearer $accessToken", part = part)
              .parseResponse(retrofit)
        }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ offersResponse ->

          bug.sendError(offersResponse.error)

          // A missing body counts as no offers, so only the refresh and finish below run.
          val offers = offersResponse.body?.data?.filter { it.isSprintOrFreeSprint() } ?: emptyList()

          if (offers.isNotEmpty()) {
            offersStream.onNext(offers)
            val extras = Bundle().apply {
              putInt("key_part", part)
              putSerializable("key_analytics_role", Role.sprint)
            }

            start(PaperActivity::class, extras)
          }
          actions.onNext(Action.Refresh(part))
          finish()
        }, {
          bug.sendError(it)
          it.printStackTrace()
          actions.onNext(Action.Refresh(part))
          finish()
        })

    disposables.add(d3)

    viewTutor.show()
  }

  /**
   * Shows the review theme screen only when every question of the sprint was solved, and the
   * result screen otherwise.
   */
  private fun routeOffer(offer: Offer, reliableEstimateState: Boolean) {
    val offerId = offer.id
    val solvedAllQuestions = offer.isSolvedAllQuestions
    when {
      solvedAllQuestions -> {
        openReviewTheme(offerId, solvedAllQuestions, reliableEstimateState) }
      else -> {
        finishWithResult(offer, reliableEstimateState)
      }
    }
  }

  /**
   * The event is always tracked, but the retention and first-time calls are sent only when
   * isJapan() is false.
   */
  private fun trackDiagnosisComplete() {
    trackAfEvent(DIAGNOSIS_COMPLETE,
                 mapOf("af_success" to true))

    if (!isJapan()) {
      IgawAdbrix.retention(DIAGNOSIS_COMPLETE)
      IgawAdbrix.firstTimeExperience(DIAGNOSIS_COMPLETE)
    }
  }

  /**
   * Without next tasks, or for a diagnosis, the part is refreshed and the activity closes. For
   * other offers, a visible ExplanationPaperFragment gets a postOffer click. Failing that,
   * showNext(true) runs the normal finish.
   */
  private fun finishPaper() {
    when {
      !nextTasksStream.hasValue() -> {
        actions.onNext(Action.Refresh(part))
        finish()
      }

      !nextTasksStream.value!!.isDiagnosis() -> {
        val fragment = supportFragmentManager.fragments.filterNotNull().lastOrNull()
        (fragment as? ExplanationPaperFragment)?.also {
          // For part 3 this sets "key_part_3_toast" to false.
          pref.getBoolean("key_part_%d_toast".format(part))
              .set(false)
          it.maze.event(ClickEvent(R.id.postOffer))
        } ?: run { showNext(true) }
      }

      else -> {
        actions.onNext(Action.Refresh(part))
        finish()
      }
    }
  }

  /**
   * Both arguments are needed. A missing offer or missing task list refreshes the part and closes,
   * and an offer type not listed below leaves the screen unchanged.
   */
  private fun routeNextTask(offer: Offer?, nextTasks: NextTaskContainer?) {
    when {
      offer != null && nextTasks != null -> {

        // Published first so finishPaper and the finish flow read these tasks.
        nextTasksStream.onNext(nextTasks)

        when (nextTasks.getEnumOfferType()) {
          Offer.Type.INTEGRATION_DIAGNOSIS, Offer.Type.DIAGNOSIS -> showTaskOrLecture(nextTasks,
                                                                                       offer)

          Offer.Type.SPRINT, Offer.Type.FREE_SPRINT, Offer.Type.REVIEW,
          Offer.Type.REVIEW_QUIZ,
          Offer.Type.FREE_REVIEW -> handleSprintOffer(nextTasks, offer)

          Offer.Type.ADAPTIVE_OFFER -> showAdaptiveOffer(nextTasks, offer)

          Offer.Type.NONE -> showNoneOfferFragment(nextTasks, offer)

          else -> {
          }
        }
      }

      else -> {
        actions.onNext(Action.Refresh(part))
        finish()
      }
    }
  }

  /**
   * Diagnosis offers show no loading text. For the others, a REVIEW_QUIZ anywhere in the list
   * changes which next-question message is shown.
   */
  private fun showOffersLoading(offer: List<Offer>, isNextQuestion: Boolean) {

    if (offer.firstOrNull()?.isDiagnosis() == true) return

    val hasReviewQuiz = offer.firstOrNull { it.enumType == Offer.Type.REVIEW_QUIZ } != null
    val msg = getLoadingMessage(isNextQuestion, hasReviewQuiz)

    showAiMessage(
        Trigger(message = msg,
                iconStatus = Trigger.IconStatus.LOADING.name.toLowerCase())
    )
  }

  /**
   * Sprint and review tasks need the normal theme. A dark instance clears the flag and recreates,
   * and the new instance has to route the tasks again before a fragment is shown.
   */
  private fun handleSprintOffer(nextTasks: NextTaskContainer, offer: Offer) {

    if (dark) {
      dark = false

      runOnUiThread {
        recreate()
      }

    } else {
      showTaskFragment(nextTasks, offer)
    }
  }

  /**
   * Diagnosis tasks always open the question fragment, with the part taken from the first task or
   * 0 when there are no tasks.
   */
  private fun showTaskOrLecture(nextTasks: NextTaskContainer, offer: Offer) {
    val taskFragment =
        TaskPaperFragment.instance(nextTasks.taskContainer.pack.lc,
                                   nextTasks.taskContainer.tasks.firstOrNull()?.element?.part ?: 0,
                                   role, offer)

    set(taskFragment)
  }

  /**
   * Any watchingLecture task makes the whole step a lecture.
   */
  private fun showNoneOfferFragment(nextTasks: NextTaskContainer, offer: Offer) {

    val hasLecture = nextTasks
        .taskContainer
        .tasks
        .count { it.enumType == Task.Type.watchingLecture } > 0

    // A lecture needs the dark theme, so the activity is recreated first
    if (hasLecture && !dark) {
      dark = true
      runOnUiThread {
        recreate()
      }
      return
    }

    // The lecture fragment gets only role and review, while the explanation fragment also gets the
    // pack's lc, the part, the offer and the theme.
    val fragment = if (hasLecture) {
      LecturePaperFragment.instance(role, review)
    } else {
      ExplanationPaperFragment.instance(nextTasks.taskContainer.pack.lc,
                                        part,
                                        offer,
                                        role,
                                        dark,
                                        review)
    }

    set(fragment)
  }

  /**
   * isNextQuestion true with a review quiz gives loading_next_question, true without one gives
   * loading_next_question_by_oracle, and false always gives the empty string.
   */
  private fun getLoadingMessage(isNextQuestion: Boolean, hasReviewQuiz: Boolean): String {

    val msgId = when {
      isNextQuestion && hasReviewQuiz -> R.string.loading_next_question
      isNextQuestion -> R.string.loading_next_question_by_oracle
      else -> R.string.empty
    }

    return getString(msgId)
  }

  /**
   * open is the reliableEstimateState from the patch response. The result screen opens only when
   * it is true and the offer has at least one consumption, and the activity always refreshes and
   * closes.
   */
  private fun finishWithResult(offer: Offer, open: Boolean) {
    when {
      open && offer.isOneOrMoreConsumed -> {
        start(StudyResultActivity::class, bundle {
          putInt("key_part", part)
          putInt("key_offer_id", offer.id)
          putBoolean("key_refresh", true)
        })
      }
    }
    actions.onNext(Action.Refresh(part))
    finish()
  }

  /**
   * The reverse of handleSprintOffer: adaptive tasks are shown only in the dark theme, so a light
   * instance sets dark and recreates.
   */
  private fun showAdaptiveOffer(nextTasks: NextTaskContainer, offer: Offer) {
    if (dark) {
      showTaskFragment(nextTasks, offer)
    } else {
      dark = true

      runOnUiThread {
        recreate()
      }
    }
  }

  /**
   * Starts ReviewThemeActivity only when open is true, and refreshes and closes in every case.
   */
  private fun openReviewTheme(offerId: Int, solvedAllQuestions: Boolean, open: Boolean) {
    when {
      open -> {
        val extra = Bundle().apply {
          putInt("key_part", part)
          putInt("key_offer_id", offerId)
          putBoolean("key_solved_all_questions", solvedAllQuestions)
        }
        start(ReviewThemeActivity::class, extra)
      }
    }
    actions.onNext(Action.Refresh(part))
    finish()
  }

  /**
   * isReviewQuiz picks the review quiz title and text. Otherwise the title is the study one, and
   * the text depends on whether a question or an explanation is on screen.
   */
  private fun createFinishDialog(isReviewQuiz: Boolean, isQuestionPaper: Boolean): AlertDialog {
    val titleRes = when (isReviewQuiz) {
      true -> R.string.review_quiz_finish_title
      else -> R.string.study_finish_title
    }

    val messageRes = when {
      isReviewQuiz -> R.string.review_quiz_finish_description
      isQuestionPaper -> R.string.study_question_finish_description
      else -> R.string.study_explanation_description
    }

    return AlertDialog.Builder(this)
        .setTitle(titleRes)
        .setMessage(messageRes)
        .setPositiveButton(android.R.string.ok, closePositiveClickListener)
        .setNegativeButton(R.string.cancel, closeNegativeClickListener)
        .create()
  }

  /**
   * If any task is watchingLecture, the lecture fragment is shown and the tutor is hidden.
   * Otherwise an unanswered solvingQuestion gives the question fragment, and no unanswered one
   * gives the explanation fragment. A part of 0 is replaced by nextTasks.getPart().
   */
  private fun showTaskFragment(nextTasks: NextTaskContainer, offer: Offer) {
    val appliedWith = nextTasks.taskContainer.pack.lc
    val tasksByType = nextTasks
        .taskContainer
        .tasks
        .groupBy { it.enumType }

    val isSolving = tasksByType[Task.Type.watchingLecture].orEmpty().isEmpty()
    viewTutor.toggleVisibility(isSolving)
    val taskPart = when (part) {
      0 -> nextTasks.getPart()
      else -> part
    }

    when {
      isSolving -> {
        when {
          hasUnconsumedQuestion(nextTasks.taskContainer.tasks) ->
            set(TaskPaperFragment.instance(appliedWith,
                                           taskPart,
                                           role,
                                           offer,
                                           dark))
          else -> set(ExplanationPaperFragment.instance(appliedWith,
                                                        taskPart,
                                                        offer,
                                                        role,
                                                        dark))
        }

      }

      else -> set(LecturePaperFragment.instance(role))
    }

    // Waits one long plus one short animation time so the trigger appears after the fragment
    // transition. onDestroy removes this callback.
    handler.postDelayed({ showNewAdaptiveTrigger(nextTasks) },
                        longAnimTime.toLong() + shortAnimTime.toLong())
  }

  /**
   * A missing or non-numeric target is ignored. For example, a target of "42" makes offer 42 the
   * only offer in offersStream and opens a new PaperActivity for it with role adaptive_offer.
   */
  private fun startAdaptiveOffer(action: Trigger.Action) {
    when (action.enumType) {
      Trigger.Action.Type.START_ADAPTIVE_OFFER -> {
        val extra = action.target ?: return
        val offerId = extra.toIntOrNull() ?: return
        offersStream.onNext(listOf(Offer(id = offerId)))

        start(PaperActivity::class, bundle {
          putInt("key_part", part)
          putInt("key_offer_id", offerId)
          putSerializable("key_analytics_role", Role.adaptive_offer)
        })

        finish()
      }
      else -> {
      }
    }
  }

  /**
   * Only the first NEW_ADAPTIVE_OFFER trigger is shown, and only its START_ADAPTIVE_OFFER action
   * is acted on.
   */
  private fun showNewAdaptiveTrigger(nextTasks: NextTaskContainer) {
    val meta = nextTasks.triggers ?: return

    meta.firstOrNull { it.enumType == Trigger.Type.NEW_ADAPTIVE_OFFER }?.also { metaTrigger ->
      showAiMessage(metaTrigger) { _, action ->
        if (action.enumType == Trigger.Action.Type.START_ADAPTIVE_OFFER) {
          startAdaptiveOffer(action)
        }
      }
    }
  }

  /**
   * Review sessions never patch offers, so back presses in review mode skip the confirm dialog.
   */
  private fun canPatchOffer(offer: Offer?) = offer?.isPatchableOffer() == true && !review

  /**
   * The name check matches ".mp3" anywhere in the name, so "a.mp3.part" also qualifies. A file
   * exactly period old is deleted as well.
   */
  private fun deleteOldMp3Cache(period: Long) {
    val files = cacheDir.listFiles()!!

    files.forEach { file: File ->
      val fileKeepTime = System.currentTimeMillis() - file.lastModified()
      if (file.name.contains(".mp3") && fileKeepTime >= period) {
        file.delete()
      }
    }
  }

  /**
   * True when at least one solvingQuestion task has no consumptions yet. Lecture and other task
   * types are ignored.
   */
  private fun hasUnconsumedQuestion(tasks: List<Task>): Boolean {
    return tasks
        .filter { task ->
          task.enumType == Task.Type.solvingQuestion
        }
        .count { it.taskConsumptions.isEmpty() } > 0
  }
}

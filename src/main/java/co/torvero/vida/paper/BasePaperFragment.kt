package co.torvero.vida.paper

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.view.View
import android.widget.Button

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager

import common.android.crypto.extensions.encodeToBase64
import common.android.crypto.extensions.encryptToSHA256

import co.torvero.vida.analytics.FB_CONFIG_ENV
import co.torvero.vida.analytics.getCurrentTimeMillis
import co.torvero.vida.api.Santa
import co.torvero.vida.app.VidaApp
import co.torvero.vida.bug.Bug
import co.torvero.vida.consumption.ContentActionQueue
import co.torvero.vida.consumption.Role
import co.torvero.vida.db.SantaDBManager
import co.torvero.vida.main.note.SentenceAnalysisActivity
import co.torvero.vida.model.consumption.ContentAction
import co.torvero.vida.model.dictionary.BriefDefinition
import co.torvero.vida.model.etc.Sound
import co.torvero.vida.model.offer.Offer
import co.torvero.vida.model.student.StudentData
import co.torvero.vida.model.trigger.v2.Trigger
import co.torvero.vida.player.VideoPlayerController
import co.torvero.vida.repository.SantaRepository
import co.torvero.vida.util.disposedBy
import co.torvero.vida.util.find
import co.torvero.vida.util.getGray100
import co.torvero.vida.util.getGray500
import co.torvero.vida.util.getGray800
import co.torvero.vida.util.observeOnMainThread
import co.torvero.vida.util.start
import co.torvero.vida.tutor.showAiMessage
import co.torvero.vida.tutor.showLoadingMessages
import co.torvero.vida.view.widget.WordDefinitionsDialog
import co.torvero.vida.view.widget.popup.word.WordPopup
import co.torvero.vida.viewmodel.AppViewModelFactory
import co.torvero.vida.viewmodel.BaseFragment

import com.google.android.exoplayer2.ui.PlaybackControlView
import com.google.android.material.tabs.TabLayout
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.DefaultControlDispatcher

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

import javax.inject.Inject

import kotlinx.coroutines.launch

import ooo.langoo.santatoeic.R

import okhttp3.OkHttpClient

abstract class BasePaperFragment : BaseFragment(),
  PlayerEventListener,
  ViewPager.OnPageChangeListener,
  WordPopupListener {

  protected val vm by lazy { ViewModelProviders.of(this, vmf).get(BasePaperViewModel::class.java) }

  protected val `complete$`: PublishSubject<Unit> by lazy { PublishSubject.create<Unit>() }

  protected val role: Role by lazy {
    arguments?.getSerializable("key_analytics_role") as? Role ?: Role.none
  }

  protected val paperSubject: BehaviorSubject<NextTaskModel> = BehaviorSubject.create()

  protected val lc: Boolean by lazy { arguments?.getBoolean("key_lc", false) ?: false }

  protected val player: VideoPlayerController by lazy {
    VideoPlayerController(context!!.applicationContext)
  }

  private val soundSubject: PublishSubject<Sound> = PublishSubject.create()

  protected val phone: TelephonyManager by lazy {
    context!!.applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
  }

  private val durations = hashMapOf<Int, Long>()

  private val playControlView: PlaybackControlView? by lazy {
    (find(R.id.playControlView) as PlaybackControlView?)?.apply {
      @Suppress("DEPRECATION") setControlDispatcher(controlDispatcher)
    }
  }

  private val buttonPlayback: Button? by lazy {
    find(R.id.buttonPlayback) as Button?
  }

  private val answerSheets: View? by lazy {
    find(R.id.answerSheets)
  }

  private val tabs: TabLayout? by lazy {
    find(R.id.questionTabs) as TabLayout?
  }

  private val handle: AppCompatImageView? by lazy {
    find(R.id.ivHandle) as AppCompatImageView?
  }

  private val allDefDialog by lazy {
    WordDefinitionsDialog(context!!, R.style.RoundedBottomSheetDialog, bookmarkWordAction)
  }

  private val paperViewModelFactory by lazy {
    (activity as? PaperActivity)?.paperViewModelFactory
  }

  protected val paperVm by lazy {
    activity?.let {
      ViewModelProviders.of(it, paperViewModelFactory)
        .get(PaperViewModel::class.java)
    } ?: throw Exception("activity not available")
  }

  protected var playbackState: PlaybackState = PlaybackState.NONE

  private var pageIndex: Int = 0

  @Inject
  lateinit var bug: Bug

  @Inject
  lateinit var http: OkHttpClient

  @Inject
  lateinit var db: SantaDBManager

  @Inject
  lateinit var santa: Santa

  @Inject
  lateinit var repo: SantaRepository

  @Inject
  lateinit var vmf: AppViewModelFactory

  @Inject
  lateinit var fbConfig: FirebaseRemoteConfig

  @Inject
  lateinit var studentStream: BehaviorSubject<StudentData>

  @Inject
  lateinit var contentActionAnalytics: ContentActionQueue

  private val bookmarkWordAction: (BriefDefinition, Boolean) -> Boolean = { bd, bookmark ->
    vm.bookmarkWord(bd, bookmark)
      .subscribe({}, bug::post)
      .disposedBy(disposables)
  }

  private val phoneListener by lazy {
    object : PhoneStateListener() {
      override fun onCallStateChanged(state: Int, incomingNumber: String?) {
        if (state == TelephonyManager.CALL_STATE_RINGING && player.playWhenReady) {
          player.pause()
        }
      }
    }
  }

  private val controlDispatcher: DefaultControlDispatcher = object : DefaultControlDispatcher() {
    override fun dispatchSeekTo(player: Player, windowIndex: Int, positionMs: Long): Boolean {
      durations[player.currentPeriodIndex] = player.duration

      val previousDurations = totalDuration(player.currentPeriodIndex)

      if (player.playWhenReady) {
        val prevPosition = if (positionMs > 0L) positionMs else 0L
        val currPosition = if (player.currentPosition > 0L) player.currentPosition else 0L

        if (playbackState.isPlaying()) {
          accumulateAudioAction(
            ContentAction.Type.AUDIO_PAUSE,
            getCurrentTimeMillis(),
            previousDurations + currPosition
          )
        }

        accumulateAudioAction(
          ContentAction.Type.AUDIO_PLAY,
          getCurrentTimeMillis(),
          previousDurations + prevPosition
        )
      }

      playbackState = PlaybackState.SEEKING

      return super.dispatchSeekTo(player, windowIndex, positionMs)
    }
  }

  abstract fun onInitializeSounds()

  abstract fun showLoading(show: Boolean)

  private fun collectQuestionIds(): List<String> =
    paperSubject.value?.let {
      when {
        isQuestion() ->
          it.paper.q.questions?.let { questions ->
            if (lc) questions.map { question -> question.id.toString() }
            else listOf(questions[pageIndex].id.toString())
          } ?: emptyList()

        isExplanation() ->
          it.paper.e.explanations?.let { explanations ->
            if (lc) explanations.map { explanation -> explanation.questionId.toString() }
            else listOf(explanations[pageIndex].questionId.toString())
          } ?: emptyList()

        else -> emptyList()
      }
    } ?: emptyList()

  private fun onPlaybackEnded() {
    buttonPlayback?.text = getString(R.string.ended_playing)

    accumulateAudioAction(
      ContentAction.Type.AUDIO_PAUSE, getCurrentTimeMillis(),
      totalDuration(player.currentPeriodIndex, player.currentPosition)
    )

    playbackState = PlaybackState.STOPPED
  }

  private fun showPlayLoading() {
    buttonPlayback?.text = getString(R.string.play_back_loading)
  }

  private fun subscribeSounds() {
    soundSubject
      .distinct()
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({
        val mediaSource = player.source(it.getAll())
        player.release(true)
        player.init(playControlView, mediaSource, this)

        if (isQuestion()) {
          playControlView?.hide()
        }

        showLoading(false)
        onInitializeSounds()
      }, bug::post)
      .disposedBy(disposables)
  }

  /**
   * Reset [playbackState] value back to [PlaybackState.NONE].
   * This state is used for sending analytics data with correct audio action type.
   */
  private fun resetPlaybackState() {
    playbackState = PlaybackState.NONE
  }

  private fun updatePlaybackUi(playWhenReady: Boolean) {
    val hasPlayPosition = player.currentPeriodIndex >= 0 && player.currentPosition != 0L

    if (playWhenReady) {
      if (isQuestion()) {
        buttonPlayback?.text = getString(R.string.pause)
      }

      if (playbackState != PlaybackState.SEEKING) {
        accumulateAudioAction(
          ContentAction.Type.AUDIO_PLAY, getCurrentTimeMillis(),
          totalDuration(player.currentPeriodIndex, player.currentPosition)
        )
      }

      playbackState = PlaybackState.PLAYING
    } else {
      if (hasPlayPosition) {
        if (isQuestion()) {
          buttonPlayback?.text = getString(R.string.resume_listening)
        }

        if (playbackState.isPlaying()) {
          accumulateAudioAction(
            ContentAction.Type.AUDIO_PAUSE, getCurrentTimeMillis(),
            totalDuration(player.currentPeriodIndex, player.currentPosition)
          )
        }

        playbackState = PlaybackState.PAUSE
      }
    }
  }

  private fun accumulateAudioAction(type: ContentAction.Type, timestamp: Long, position: Long) {
    when {
      isQuestion() -> accumulateQuestionAudioAction(type, position, timestamp)
      isExplanation() -> accumulateExplAudioAction(type, position, timestamp)
    }
  }

  private fun accumulateQuestionAudioAction(
    type: ContentAction.Type,
    position: Long,
    timestamp: Long
  ) = collectQuestionIds().let {
    if (it.isNotEmpty()) {
      contentActionAnalytics.accumulateQstnAudioAction(it, type, position, timestamp, role.name)
    }
  }

  private fun accumulateExplAudioAction(type: ContentAction.Type, position: Long, timestamp: Long) =
    collectQuestionIds().let {
      if (it.isNotEmpty()) {
        contentActionAnalytics.accumulateExplAudioAction(it, type, position, timestamp, role.name)
      }
    }

  protected fun accumulateExplTextAction() = collectQuestionIds().let {
    if (it.isNotEmpty()) {
      contentActionAnalytics.accumulateExplTextAction(
        it, ContentAction.Type.TEXT_ENTER, getCurrentTimeMillis(), role
      )
    }
  }

  private fun disposeStreams() {
    `complete$`.onComplete()
    soundSubject.onComplete()
  }

  protected fun handleNextTask(model: NextTaskModel) {
    pausePlayback()
    updateLoadingState(model)
  }

  private fun updateLoadingState(p1: NextTaskModel) {
    val isLastPage = p1.nextTask.currentSize == p1.nextTask.totalSize
    val isDiagnosis = p1.nextTask.isDiagnosis() && isQuestion() && isLastPage
    val isFinishStudy = !isQuestion() && isLastPage
    when {
      isDiagnosis -> {
        val texts = arrayOf(
          getString(R.string.loading_message_diagnosis1),
          getString(R.string.loading_message_diagnosis2),
          getString(R.string.loading_message_diagnosis3),
          getString(R.string.loading_message_diagnosis4)
        )
        showLoadingMessages(
          1500L,
          Trigger.IconStatus.COMPLETE_DIAGNOSIS,
          *texts
        )
      }
      isFinishStudy -> {
        val text = getString(
          if (p1.nextTask.isReviewQuiz()) {
            R.string.loading_finish_review_quiz
          } else {
            R.string.loading_finish_study
          }
        )
        val iconStatus = Trigger.IconStatus.LOADING.name.toLowerCase()
        showAiMessage(Trigger(iconStatus = iconStatus, message = text))
      }
    }
  }

  protected fun setPageIndex(i: Int) {
    pageIndex = i
  }

  protected fun isQuestion() = this is QuestionPaperFragment

  protected fun isExplanation() = this is ExplanationPaperFragment

  private fun totalDuration(periodIndex: Int, currentPosition: Long = 0L) =
    durations.keys.sorted().filter { it < periodIndex }.mapNotNull { durations[it] }.sum() + currentPosition

  private fun trackSentenceWatched(s1: String) {
    val hash = s1.encodeToBase64().encryptToSHA256()
    vm.trackSentenceWatched(hash)
      .subscribe({}, bug::post)
      .disposedBy(disposables)
  }

  fun PlaybackState.isPlaying() = this == PlaybackState.PLAYING

  override fun isWordBookmarked(word: String, wordPopup: WordPopup) {
    if (word.isEmpty()) return
    vm.isBookmarked(word)
      .observeOnMainThread()
      .subscribe({ (code, b) ->
        val isBookmarked = code == 200 && b != null

        wordPopup.toggleBookmark(isBookmarked)
      }, Throwable::printStackTrace)
      .disposedBy(disposables)
  }

  override fun onClickBookmark(briefDefinition: BriefDefinition, bookmark: Boolean) {
    vm.bookmarkWord(briefDefinition, bookmark)
      .subscribe({}, bug::post)
      .disposedBy(disposables)
  }

  override fun onClickMoreDefinitions(word: String) {
    if (word.isEmpty()) return

    allDefDialog.show()

    // track lemma watched
    vm.trackLemmaWatched(word)
      .subscribe({}, bug::post)
      .disposedBy(disposables)

    // fill in definitions
    vm.getWordDefinitions(word)
      .observeOnMainThread()
      .subscribe({ (isBookmarked, definitions) ->
        allDefDialog.setDefinitions(definitions)
        allDefDialog.bookmark(isBookmarked)
      }, {
        allDefDialog.dismiss()
        bug.post(it)
      })
      .disposedBy(disposables)
  }

  override fun onClickSentenceAnalysis(sentence: String) {
    trackSentenceWatched(sentence)
    openSentenceAnalysis(sentence)
  }

  private fun openSentenceAnalysis(sentence: String) {
    start(SentenceAnalysisActivity::class, bundleOf("key_sentence" to sentence))
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    VidaApp.appComponent.inject(this)
    subscribeSounds()
    phone.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE)
  }

  /**
   * Colors the answer sheets, the handle and the tabs dark when [showNumeric] is true, light otherwise.
   */
  protected fun setTabColors(showNumeric: Boolean) {
    if (showNumeric) {
      val (selColor, indColor) = Pair(getGray500(), getGray100())
      answerSheets?.setBackgroundResource(R.color.torvero_gray_800)
      handle?.setColorFilter(getGray800(), PorterDuff.Mode.SRC_IN)
      tabs?.setTabTextColors(selColor, indColor)
      tabs?.setSelectedTabIndicatorColor(indColor)
    } else {
      answerSheets?.setBackgroundResource(R.color.white)
      handle?.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
      tabs?.setTabTextColors(getGray500(), getGray800())
      tabs?.setSelectedTabIndicatorColor(getGray800())
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    allDefDialog.dismiss()
    player.release(true)
    phone.listen(phoneListener, PhoneStateListener.LISTEN_NONE)
    disposeStreams()
  }

  /**
   * Downloads the sounds when enabled in the remote config and passes them on to the player.
   */
  protected fun startSoundDownload(sound: Sound) {
    val enableToDownload = FB_CONFIG_ENV + "_enable_to_download_sounds"
    Observable.just(fbConfig.getBoolean(enableToDownload))
      .takeUntil(`complete$`)
      .doOnNext { showLoading(true) }
      .switchMap { enabled ->
        context?.let {
          if (enabled) sound.downloads(it, http) else Observable.just(sound)
        } ?: Observable.just(sound)
      }
      .subscribe(soundSubject)
  }

  override fun onPlayerStateChanged(playWhenReady: Boolean, state: Int) {
    launch {
      when (state) {
        Player.STATE_IDLE, Player.STATE_BUFFERING -> showPlayLoading()
        Player.STATE_READY -> updatePlaybackUi(playWhenReady)
        Player.STATE_ENDED -> onPlaybackEnded()
      }
    }
  }

  override fun onSeekProcessed() {
    playbackState = PlaybackState.SEEKING
  }

  override fun onResume() {
    super.onResume()
    accumulateSession(ContentAction.Type.ENTER, getCurrentTimeMillis())
  }

  override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit
  override fun onPageScrollStateChanged(state: Int) = Unit
  override fun onPageSelected(position: Int) {
    pageIndex = position
  }

  override fun onPause() {
    player.let {
      if (it.isPlaying()) {
        accumulateAudioAction(ContentAction.Type.AUDIO_PAUSE, getCurrentTimeMillis(),
          totalDuration(it.currentPeriodIndex, it.currentPosition))
      }
    }

    accumulateSession(ContentAction.Type.LEAVE, getCurrentTimeMillis())
    contentActionAnalytics.flush()
    resetPlaybackState()
    pausePlayback()

    super.onPause()
  }

  protected fun pausePlayback() {
    player.let {
      if (it.isPlaying()) {
        it.pause()
      }
    }
  }

  protected fun trackLemmasSeen2() {
    val allLemmasInPassages = paperVm.passagesAnalyses
      .let { if (it.isEmpty()) null else it }
      ?.allLemmasInPassages
      ?: emptyList()

    Single.just(allLemmasInPassages)
      .filter { it.isNotEmpty() }
      .flatMapCompletable { vm.trackLemmasSeen(it) }
      .subscribe({}, bug::post)
      .disposedBy(disposables)
  }

  override fun trackLemmaLooked(lemma: String) {
    vm.trackLemmaLooked(lemma)
      .subscribe({ }, bug::post)
      .disposedBy(disposables)
  }

  override fun onTracksChanged(trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray) {
    durations.put(player.currentPeriodIndex, player.duration)
  }

  protected fun accumulateSession(type: ContentAction.Type, l1: Long) {
    contentActionAnalytics.accumulateSession(type, l1)
  }

  /**
   * Build an adaptive offer title string
   */
  protected fun buildAdaptiveOfferTitle(offer: Offer, curr: NextTaskModel): String {
    val prefix = when (offer.adaptiveOfferType) {
      "review" -> R.string.paper_title_adaptive_offer_review
      else -> R.string.paper_title_adaptive_offer
    }
    val index: Int
    val total: Int
    if (offer.adaptiveOfferType == "review") {
      index = curr.nextTask.currentSize
      total = curr.nextTask.totalSize
    } else {
      index = curr.nextTask.currentSize - 1
      total = curr.nextTask.totalSize - 1
    }
    return String.format(getString(prefix), index, total)
  }

  enum class PlaybackState { NONE, SEEKING, PAUSE, PLAYING, STOPPED }
}

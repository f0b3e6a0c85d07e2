/*
 * Base screen that shows a lesson's note pages and an optional YouTube video, queuing analytics
 * for session enter and leave, text viewing and video play and pause. bindVideo either hides the
 * video box and records a text entry, or shows it and cues the video, first building and
 * initializing a YouTube fragment if no player exists yet. Once initialized, the player's
 * listeners move playerState through its values and emit video actions on chosen transitions. Each
 * video start restarts a one-second playhead sampler, whose last two samples let resolveSeekTime
 * date a pause caused by seeking. onPause closes the session and flushes the queue, onResume
 * reopens it, and subclasses supply the content id, the role and a hook for a started video.
 */
package co.torvero.vida.viewmodel

import android.content.pm.ActivityInfo
import android.os.Bundle
import co.torvero.vida.analytics.getCurrentTimeMillis
import co.torvero.vida.app.VidaApp
import co.torvero.vida.bug.Bug
import co.torvero.vida.consumption.ContentActionQueue
import co.torvero.vida.consumption.Role
import co.torvero.vida.model.consumption.ContentAction.Type
import co.torvero.vida.model.lecture.Note
import co.torvero.vida.model.lecture.Video
import co.torvero.vida.paper.LecturePaperFragment
import co.torvero.vida.paperview.toVM
import co.torvero.vida.paperview.toView
import co.torvero.vida.r.PlayerAdListener
import co.torvero.vida.r.PlayerInitListener
import co.torvero.vida.r.PlayerState
import co.torvero.vida.r.PlayerStateListener
import co.torvero.vida.player.isPlaying
import co.torvero.vida.player.isReady
import co.torvero.vida.util.disposedBy
import co.torvero.vida.util.getMatchingRateText
import co.torvero.vida.util.gone
import co.torvero.vida.util.isPackageInstalled
import co.torvero.vida.util.setIndeterminateDrawableColor
import co.torvero.vida.util.toast
import co.torvero.vida.util.visible
import com.google.android.youtube.player.YouTubeApiServiceUtil
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerSupportFragment
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.activity_study_learning_contents.*
import ooo.langoo.santatoeic.R
import java.util.concurrent.TimeUnit
import javax.inject.Inject

abstract class LearningContentsActivity : BaseActivity() {
  @Inject lateinit var vmf: AppViewModelFactory

  /**
   * Holds only the playhead sampler; it is cleared on every video start and in onDestroy, so at
   * most one sampler runs at a time.
   */
  private val playTimeDisposableLazy = lazy { CompositeDisposable() }
  private val playTimeDisposable by playTimeDisposableLazy

  /**
   * Checked once on first access; if the package is missing, bindVideo shows the box but never
   * initializes a player.
   */
  private val youtubeInstalledLazy = lazy { isPackageInstalled("com.google.android.youtube", packageManager) }
  private val isYoutubeInstalled by youtubeInstalledLazy

  /**
   * Created on the first player initialization and reused for every later video.
   */
  private val youtubePlayerFactory = lazy { YouTubePlayerSupportFragment.newInstance() }
  private val youtubeFragment by youtubePlayerFactory

  private val roleLazy = lazy { initRole() }
  private val role by roleLazy

  /**
   * Previous and latest playhead samples in milliseconds, written by the sampler and read by
   * resolveSeekTime.
   */
  private var beforeTimeMillisOfPlayer = 0L
  private var currentTimeMillisOfPlayer = 0L
  private var youtubePlayer: YouTubePlayer? = null
  /**
   * Once true, bindVideo only cues new video ids on the existing player instead of initializing
   * again.
   */
  private var isYoutubePlayerInitialized = false

  @Inject lateinit var contentsActionAnalytics: ContentActionQueue
  @Inject lateinit var bug: Bug

  protected abstract val contentId: Int
  protected fun currentContentId() = contentId
  abstract fun initRole(): Role
  abstract fun getContent()

  private val seekToleranceMillis = 500L

  private fun resetPlayerState() {
    playerState = PlayerState.NONE
  }

  private fun clearDisposables() {
    playTimeDisposable.clear()
  }

  fun injectUnit() = inject()

  override fun inject() {
    VidaApp.appComponent.inject(this)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_study_learning_contents)
    setupViews()
  }

  override fun onDestroy() {
    clearDisposables()
    super.onDestroy()
  }

  /**
   * The pause is recorded before the state reset, because isPlaying would no longer match
   * afterwards; LEAVE is queued before the flush so it goes out with the same batch.
   */
  override fun onPause() {
    if (isPlaying(playerState)) {
      sendVideoAction(Type.VIDEO_PAUSE, currentYoutubePlayerTime())
    }
    sendAction(Type.LEAVE)
    sendContentActions()
    resetPlayerState()
    super.onPause()
  }

  override fun onResume() {
    super.onResume()
    sendAction(Type.ENTER)
  }

  /**
   * Decides which listener callbacks emit analytics; it returns to NONE on every pause of the
   * screen.
   */
  private var playerState = PlayerState.NONE

  protected fun youtubePlayerOrNull() = youtubePlayer

  protected fun setYoutubePlayer(player: YouTubePlayer?) {
    youtubePlayer = player
  }

  protected fun bindVideo(video: Video?) {
    // With no video, the lesson counts as text-only, so a TEXT_ENTER is recorded instead.
    if (video == null) {
      videoBox.gone()
      trackTextEnter()
      return
    }

    if (!videoBox.visible) {
      videoBox.visible()
    }

    // If the YouTube app is missing and no player exists, nothing is loaded.
    if (isYoutubePlayerInitialized) {
      youtubePlayer?.cueVideo(video.videoId)
    } else {
      if (isYoutubeInstalled) {
        initYoutubePlayer(video)
      }
    }
  }

  // Samples the player position once a second while playing, keeping the previous and the latest value.
  private fun startPlayTimeTracking() {
    // Ticks arriving while not playing are filtered out, so the pair stays frozen during pauses
    // and seeks.
    Flowable
        .interval(1, TimeUnit.SECONDS)
        .filter { isPlaying(playerState) }
        .map {
          youtubePlayerOrNull()?.currentTimeMillis?.toLong() ?: 0L
        }
        .scan(beforeTimeMillisOfPlayer to currentTimeMillisOfPlayer,
            { pair, currentTimeMillis -> pair.second to currentTimeMillis })
        .subscribe({
          beforeTimeMillisOfPlayer = it.first
          currentTimeMillisOfPlayer = it.second
        },
            Throwable::printStackTrace)
        .disposedBy(playTimeDisposable)
  }

  private val playerStateListener = object : PlayerAdListener {

    // Clearing first drops the sampler from any earlier start, so the new one begins fresh.
    override fun onVideoStarted() {
      clearDisposables()
      startPlayTimeTracking()
      trackYoutubePlayed()
    }
  }

  private fun configurePlayer(player: YouTubePlayer, wasRestored: Boolean, video: Video) {
    player.apply {
      setOnFullscreenListener {
        // Leaving fullscreen forces the screen back to portrait.
        if (!it) {
          requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
      }
      setPlayerStateChangeListener(playerStateListener)
      setPlaybackEventListener(playbackEventListener)
      // A restored player keeps its own video, so only a fresh player is cued here.
      if (!wasRestored) {
        cueVideo(video.videoId)
      }
    }
  }

  private fun createInitializationListener(video: Video): YouTubePlayer.OnInitializedListener {
    return object : PlayerInitListener {
      override fun onInitializationSuccess(
          provider: YouTubePlayer.Provider?,
          player: YouTubePlayer?,
          wasRestored: Boolean) {
        // The flag is set even when player is null; later cueVideo calls then do nothing because
        // of the safe call.
        isYoutubePlayerInitialized = true
        player?.run {
          configurePlayer(this, wasRestored, video)
        }
        setYoutubePlayer(player)
      }
    }
  }

  private val playbackEventListener = object : PlayerStateListener {
    override fun onPlaying() {
      // VIDEO_PLAY is sent only when isReady accepts the previous state; the state becomes PLAYING
      // either way.
      if (isReady(playerState)) {
        sendVideoAction(Type.VIDEO_PLAY, currentYoutubePlayerTime())
      }
      playerState = PlayerState.PLAYING
    }

    override fun onPaused() {
      if (isPlaying(playerState)) {
        sendVideoAction(Type.VIDEO_PAUSE, currentYoutubePlayerTime())
      }
      playerState = PlayerState.PAUSE
    }

    override fun onSeekTo(newPositionMillis: Int) {
      // A seek during playback is logged as a pause dated by the sampled position, not by the seek
      // target.
      if (isPlaying(playerState)) {
        val newTimeMillisOfPlayer = resolveSeekTime(newPositionMillis.toLong())
        sendVideoAction(Type.VIDEO_PAUSE, newTimeMillisOfPlayer)
      }
      playerState = PlayerState.SEEKING
    }

    override fun onStopped() {
      // Only a stop during playback produces a pause action; the state ends as STOPPED in both
      // branches.
      if (isPlaying(playerState)) {
        sendVideoAction(Type.VIDEO_PAUSE, currentYoutubePlayerTime())
        resetPlayerState()
      }
      playerState = PlayerState.STOPPED
    }
  }

  // Picks the sampled position from before the seek: the latest sample if the seek target lies
  // ahead of it by more than the tolerance, otherwise the one before it.
  private fun resolveSeekTime(newPositionMillis: Long): Long {
    // Example with samples 9000 and 10000 and a 500 tolerance: a seek to 30000 is forward by
    // 20000, giving 10000; a seek to 10300 is only 300 ahead, giving 9000; a seek back to 4000
    // also gives 9000.
    val pastSeek = beforeTimeMillisOfPlayer
    val currentPlayTime = currentTimeMillisOfPlayer
    val movedForward = currentPlayTime < newPositionMillis
    val runningOk = newPositionMillis - currentPlayTime > seekToleranceMillis
    val chaoCsc = movedForward && runningOk
    return when {
      chaoCsc -> currentPlayTime
      else -> pastSeek
    }
  }

  /**
   * Falls back to 0 when no player has been stored yet.
   */
  private fun currentYoutubePlayerTime() = youtubePlayer?.currentTimeMillis?.toLong() ?: 0L

  abstract fun trackYoutubePlayed()

  private fun sendContentActions() {
    contentsActionAnalytics.flush()
  }

  private fun setupViews() {
    progress.setIndeterminateDrawableColor()
  }

  private fun initYoutubePlayer(video: Video) {
    // A recoverable error shows the system dialog, any other failure shows a toast, and only
    // SUCCESS builds the player.
    val result = YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(this)
    if (result.isUserRecoverableError) {
      result.getErrorDialog(this, LecturePaperFragment.RECOVERY_DIALOG_REQUEST).show()
    } else if (result != YouTubeInitializationResult.SUCCESS) {
      toast(result.toString())
    } else {
      // The fragment is attached to the container before initialize is called on it.
      supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, youtubeFragment)
          .commit()
      youtubeFragment.initialize("YOUR_YOUTUBE_API_KEY", createInitializationListener(video))
    }
  }

  protected fun trackTextEnter() {
    contentsActionAnalytics.accumulateLectureTextAction(
        currentContentId().toString(), Type.TEXT_ENTER, getCurrentTimeMillis())
  }

  open fun renderNote(note: Note?, matchingRate: Int?) {
    // A null note leaves whatever was rendered before untouched.
    if (note == null) return

    textTitle.text = note.title
    textDescription.text = note.description
    tvMatchingRate.text = getMatchingRateText(matchingRate)

    val pageHorizontalPadding = resources.getDimension(R.dimen.edge_padding).toInt()

    // Pages are rebuilt from scratch, so calling this again replaces the old pages instead of
    // adding to them.
    pages.removeAllViews()
    note.pages.forEach { page ->
      val vm = page.vtree.toVM(page.chunkMap)
      // Each page's tree is turned into a view model using its chunk map, then inflated with
      // horizontal edge padding only.
      pages.addView(vm.toView(this, true).apply {
        setPadding(pageHorizontalPadding, 0, pageHorizontalPadding, 0)
      })
    }
  }

  protected fun sendVideoAction(type: Type, time: Long) {
    // The role is resolved here on first use through the lazy delegate, so subclasses must be able
    // to answer by the first video action.
    contentsActionAnalytics.accumulateVideoAction(
        currentContentId().toString(), type, time, getCurrentTimeMillis(),
        role)
  }

  protected fun sendAction(actionType: Type) {
    // Session actions carry only a type and timestamp, with no content id.
    contentsActionAnalytics.accumulateSession(actionType, getCurrentTimeMillis())
  }
}

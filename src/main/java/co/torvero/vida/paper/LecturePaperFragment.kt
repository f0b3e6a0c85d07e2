/*
 * Shows one lecture step, made of an optional YouTube video and the note's pages, driven by a Maze
 * loop. main() builds the model from the user's info, an access token and the latest next-task
 * container, and maps Next clicks through makeMarkLectureStream to "next" or "last" navigation.
 * render() publishes each model to stateSubject, which currentContentId() reads to find the
 * lecture id. It then reloads the video only on the first render or when the pack changes, and
 * rebuilds the note pages. Player callbacks, a one-second position sampler and the resume/pause
 * hooks feed video and session events into ContentActionQueue, which is flushed on pause.
 */
package co.torvero.vida.paper

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.ContentLoadingProgressBar
import co.torvero.vida.analytics.getCurrentTimeMillis
import co.torvero.vida.api.Santa
import co.torvero.vida.app.ErrorListener
import co.torvero.vida.app.VidaApp
import co.torvero.vida.bug.Bug
import co.torvero.vida.consumption.ConsumptionType
import co.torvero.vida.consumption.ContentActionQueue
import co.torvero.vida.model.consumption.ContentAction
import co.torvero.vida.model.lecture.Note
import co.torvero.vida.model.lecture.Video
import co.torvero.vida.model.next.NextTaskContainer
import co.torvero.vida.model.task.Task
import co.torvero.vida.model.student.StudentData
import co.torvero.vida.paperview.toVM
import co.torvero.vida.paperview.toView
import co.torvero.vida.repository.SantaRepository
import co.torvero.vida.r.PlayerState
import co.torvero.vida.r.PlayerStateListener
import co.torvero.vida.r.PlayerAdListener
import co.torvero.vida.player.isPlaying
import co.torvero.vida.player.isReady
import co.torvero.vida.util.disposedBy
import co.torvero.vida.util.gone
import co.torvero.vida.util.getTutor
import co.torvero.vida.util.isPackageInstalled
import co.torvero.vida.util.shareReplay
import co.torvero.vida.util.toast
import co.torvero.vida.viewmodel.BaseFragment
import com.google.android.youtube.player.YouTubeApiServiceUtil
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerSupportFragment
import com.importre.maze.Maze
import com.jakewharton.rxbinding2.support.v7.widget.navigationClicks
import com.jakewharton.rxbinding2.view.clicks
import com.importre.maze.clicks
import com.importre.maze.starts
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject
import ooo.langoo.santatoeic.R
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class LecturePaperFragment: BaseFragment(), ErrorListener<NextTaskModel>, MazeView {

    /**
     * Set only when the host context implements PaperNavigationListener and cleared in onDetach;
     * while it is null, navigate() drops "next" and "last".
     */
    private var navigationListener: PaperNavigationListener? = null
    /**
     * Null until player initialization succeeds and reset on failure; currentPlayerTime() and the
     * sampler read 0 while it is null.
     */
    private var youtubePlayer: YouTubePlayer? = null
    /**
     * Holds the latest rendered model for currentContentId(); it has no value before the first
     * render, so video and text actions logged earlier are skipped.
     */
    private val stateSubject = BehaviorSubject.create<NextTaskModel>()
    /**
     * Read from "key_review"; it is false when there are no arguments, and true hides bottomView.
     */
    private val review: Boolean by lazy {
        arguments?.getBoolean("key_review", false) ?: false
    }
    /**
     * Sent with every video action; falls back to ConsumptionType.none when the argument is
     * missing or of another type, which includes instance() being given a null role.
     */
    private val role: ConsumptionType by lazy {
        arguments?.getSerializable("key_analytics_role") as? ConsumptionType ?: ConsumptionType.none
    }
    /**
     * Seeded with a default NextTaskModel; it is attached in onViewCreated and detached in
     * onDestroyView.
     */
    private val maze: Maze<NextTaskModel> by lazy {
        Maze(NextTaskModel())
    }
    /**
     * One instance for the fragment's life, placed into fragmentContainer again on each
     * loadVideo().
     */
    private val youtubeFragment: YouTubePlayerSupportFragment by lazy { YouTubePlayerSupportFragment.newInstance() }
    /**
     * Checked once, on first access from showVideo(), and cached afterwards.
     */
    private val youtubeInstalled by lazy { isPackageInstalled("com.google.android.youtube", activity!!.packageManager) }
    /**
     * When false, the video box is still shown but no player is loaded.
     */
    private val showYoutubePlayer by lazy { youtubeInstalled }

    @Inject
    lateinit var nextTasksStream: BehaviorSubject<NextTaskContainer>
    @Inject
    lateinit var santa: Santa
    @Inject
    lateinit var repo: SantaRepository
    @Inject
    lateinit var bug: Bug
    @Inject
    lateinit var contentsActionAnalytics: ContentActionQueue

    /**
     * Holds only the one-second position sampler; it is cleared before each new sampler starts and
     * in onDestroyView.
     */
    private val playTimeDisposable by lazy { CompositeDisposable() }
    /**
     * These two fields hold the last two sampled positions; samples of 10000 and then 11000 leave
     * before = 10000 and current = 11000.
     */
    private var beforeTimeMillisOfPlayer = 0L
    private var currentTimeMillisOfPlayer = 0L
    /**
     * The last playback callback seen; the listeners compare against it so a play or pause is
     * logged only on a real transition.
     */
    private var playerState = PlayerState.NONE
    /**
     * A forward seek must land more than this many milliseconds past the latest sample for
     * pickPlaybackTime() to use that sample.
     */
    private val seekThresholdMillis = 500

    private val playerEventListener = object : PlayerStateListener {
        // Logs a pause only when coming from playing, so repeated pause callbacks add no duplicate
        // events.
        override fun onPaused() {
            if (playerState.isPlaying) {
                val currentTime = currentPlayerTime()
                logVideoAction(ContentAction.Type.VIDEO_PAUSE, currentTime)
            }
            playerState = PlayerState.PAUSE
        }

        // Logs a play only when the previous state passes isReady().
        override fun onPlaying() {
            if (playerState.isReady()) {
                val currentTime = currentPlayerTime()
                logVideoAction(ContentAction.Type.VIDEO_PLAY, currentTime)
            }
            playerState = PlayerState.PLAYING
        }

        // Logs the stop as a VIDEO_PAUSE at the current position when it interrupts playback.
        override fun onStopped() {
            if (playerState.isPlaying) {
                val currentTime = currentPlayerTime()
                logVideoAction(ContentAction.Type.VIDEO_PAUSE, currentTime)
                resetPlayerState()
            }
            playerState = PlayerState.STOPPED
        }

        // The pause is logged at a sampled position picked by pickPlaybackTime(), not at the
        // player's current time; the state becomes SEEKING before the next onPlaying.
        override fun onSeekTo(seekTime: Int) {
            if (playerState.isPlaying) {
                val playbackTime = pickPlaybackTime(seekTime.toLong())
                logVideoAction(ContentAction.Type.VIDEO_PAUSE, playbackTime)
            }
            playerState = PlayerState.SEEKING
        }
    }

    private val playerStateListener = object : PlayerAdListener {
        // Each video start replaces any running sampler with a new one.
        override fun onVideoStarted() {
            startPlayTimeTracking()
        }
    }

    /**
     * Does nothing when the fragment has no activity. When the service check succeeds, it swaps
     * youtubeFragment into the container and initializes it; otherwise it shows a recovery dialog
     * or a toast.
     */
    private fun loadVideo(video: Video) {
        activity?.let { activity ->
            when (val result = YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(activity)) {
                YouTubeInitializationResult.SUCCESS -> {
                    childFragmentManager
                            .beginTransaction()
                            .replace(R.id.fragmentContainer, youtubeFragment)
                            .commit()
                    youtubeFragment.initialize("YOUR_YOUTUBE_API_KEY", object : YouTubePlayer.OnInitializedListener {
                        // Listeners and cueing are set up before the player is stored for
                        // currentPlayerTime() and release.
                        override fun onInitializationSuccess(provider: YouTubePlayer.Provider?, youtubePlayer: YouTubePlayer?, wasRestored: Boolean) {
                            youtubePlayer?.let { setupYoutubePlayer(it, wasRestored, video) }
                            this@LecturePaperFragment.youtubePlayer = youtubePlayer
                        }

                        override fun onInitializationFailure(provider: YouTubePlayer.Provider?, youTubeInitializationResult: YouTubeInitializationResult?) {
                            this@LecturePaperFragment.youtubePlayer = null
                        }
                    })
                }
                else -> {
                    // Recoverable errors get the platform's dialog with RECOVERY_DIALOG_REQUEST;
                    // any other result is shown as a toast of its name.
                    if (result.isUserRecoverableError) {
                        result.getErrorDialog(activity, RECOVERY_DIALOG_REQUEST).show()
                    } else {
                        toast(result.toString())
                    }
                }
            }
        }
    }

    /**
     * A pack without a video hides the box and records a TEXT_ENTER for the lecture. With a video,
     * the box is shown and the player loads only when the YouTube app is installed.
     */
    private fun showVideo(video: Video?) {
        if (video == null) {
            requireView().findViewById<FrameLayout>(R.id.videoBox).gone()
            finishTextAccumulate()
        } else {
            requireView().findViewById<FrameLayout>(R.id.videoBox).visibility = View.VISIBLE
            if (showYoutubePlayer) {
                loadVideo(video)
            }
        }
    }

    /**
     * Stamps TEXT_ENTER with wall-clock time; it is skipped when the model has no watchingLecture
     * task.
     */
    private fun finishTextAccumulate() {
        val lectureId = currentContentId()?.toString()
        if (lectureId != null) {
            val currentTimeMillis = getCurrentTimeMillis()
            contentsActionAnalytics.accumulateLectureTextAction(lectureId, ContentAction.Type.TEXT_ENTER, currentTimeMillis)
        }
    }

    private fun flushAnalytics() {
        contentsActionAnalytics.flush()
    }

    /**
     * Falls back to 0 when no player exists.
     */
    private fun currentPlayerTime(): Long = youtubePlayer?.currentTimeMillis ?: 0

    /**
     * The content id of the first watchingLecture task in the latest model; null before any render
     * or when no such task exists.
     */
    private fun currentContentId(): Int? =
            stateSubject.value
                    ?.nextTask
                    ?.taskContainer
                    ?.tasks
                    ?.find { it.getEnumType() == Task.Type.watchingLecture }
                    ?.contentId

    private fun resetPlayerState() {
        playerState = PlayerState.NONE
    }

    private fun clearDisposables() {
        playTimeDisposable.clear()
    }

    /**
     * Every second on the main thread, and only while playing, the sampler reads the position.
     * scan, seeded with the stored pair, shifts the window: from (0, 5000), a sample of 6000 gives
     * (5000, 6000) and then 7000 gives (6000, 7000). Because the seed is read at subscription, the
     * window carries over a restart.
     */
    private fun startPlayTimeTracking() {
        clearDisposables()
        Flowable.interval(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .filter { playerState.isPlaying }
            .map { youtubePlayer?.currentTimeMillis ?: 0L }
            .scan(beforeTimeMillisOfPlayer to currentTimeMillisOfPlayer) { prev, curr -> prev.second to curr }
            .subscribe({ (before, current) ->
                beforeTimeMillisOfPlayer = before
                currentTimeMillisOfPlayer = current
            }, { it.printStackTrace() })
            .disposedBy(playTimeDisposable)
    }

    override val layoutId: Int
        get() = R.layout.fragment_lecture_paper

    override fun error(throwable: Throwable) {
        super.error(throwable)
    }

    override fun finish() {
        maze.finish()
    }

    /**
     * Returns the model stream and a navigation stream for the Maze loop.
     */
    override fun main(sources: com.importre.maze.Sources<NextTaskModel>): com.importre.maze.Sinks<NextTaskModel> {
        // Drops responses without data; shareReplay(1) lets zip receive the user info even if it
        // arrived first.
        val me = repo.loadMyInfo()
                .filter { it.body?.data != null }
                .map { it.body?.data!! }
                .shareReplay(1)

        // Each StartEvent(requestMain) loads an access token; onViewCreated sends that event only
        // on a fresh creation.
        val shareInit = sources.event.starts(R.id.requestMain).flatMap { repo.loadAccessToken().toObservable() }

        // withLatestFrom pairs the token with the newest next-task container; a token that arrives
        // before nextTasksStream has any value is dropped.
        val initRhs = shareInit
                .withLatestFrom(nextTasksStream, BiFunction<String, NextTaskContainer, Pair<NextTaskContainer, String>> { token, nextTask ->
                    Pair(nextTask, token)
                })
                .map { (nextTask, token) ->
                    NextTaskModel(
                            token,
                            nextTask = nextTask
                    )
                }

        // zip pairs the n-th user info with the n-th initial model, so no model is emitted until
        // both are ready.
        val init = Observable.zip(me, initRhs, BiFunction<StudentData, NextTaskModel, NextTaskModel> { studentData, model ->
                model.copy(me = studentData)
        })

        // Next clicks are throttled to one per animationDuration, turned into the current model
        // with loading set, and pause the video.
        val next = sources.event
                .clicks(R.id.buttonNext)
                .throttleFirst(animationDuration, TimeUnit.MILLISECONDS)
                .withLatestFrom(sources.model, BiFunction<Any, NextTaskModel, NextTaskModel> { _, model ->
                    model.copy(loading = true)
                })
                .doOnNext { youtubePlayer?.pause() }

        // Shared so that makeMarkLectureStream's subscribers see the same, replayed click.
        val shareNext = next.shareReplay(1)

        val goBack = sources.event.clicks(R.id.homeAsUp)
                .map { com.importre.maze.Back() }

        // Names the step from the marked result: currentSize 5 of totalSize 5 gives "last", and 3
        // of 5 gives "next".
        val hasNext = makeMarkLectureStream(shareNext, sources, santa, repo, bug)
                .map { com.importre.maze.Show(
                        if (it.nextTask.currentSize == it.nextTask.totalSize) { "last" } else { "next" }
                )}

        // The initial model stream is cached for the loop; back and step navigation are merged
        // into a single stream.
        return com.importre.maze.Sinks(
                init.cacheWithInitialCapacity(1),
                Observable.mergeArray<com.importre.maze.Navigation>(goBack, hasNext)
        )
    }

    /**
     * "next" and "last" call showNext with false and true; any other Show name is ignored.
     */
    override fun navigate(navigation: com.importre.maze.Navigation) {
        when (navigation) {
            is com.importre.maze.Back -> activity?.onBackPressed()
            is com.importre.maze.Show -> {
                when {
                    navigation.name == "next" -> {
                        navigationListener?.showNext(false)
                    }
                    navigation.name == "last" -> {
                        navigationListener?.showNext(true)
                    }
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is PaperNavigationListener) {
            navigationListener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection runs here, before onViewCreated attaches the maze whose main() uses repo,
        // santa and bug.
        VidaApp.appComponent.inject(this)
    }

    /**
     * The maze is detached, the player released and the sampler stopped before the view goes away.
     */
    override fun onDestroyView() {
        maze.detach()
        youtubePlayer?.release()
        clearDisposables()

        super.onDestroyView()
    }

    override fun onDetach() {
        navigationListener = null
        super.onDetach()
    }

    /**
     * Shows the progress bar before ending the loop.
     */
    override fun onFinish() {
        requireView().findViewById<ContentLoadingProgressBar>(R.id.progress).show()
        maze.finish()
    }

    /**
     * The order matters: a VIDEO_PAUSE for ongoing playback, then LEAVE, then flush, so both reach
     * the queue before it is flushed; the player state is then reset to NONE.
     */
    override fun onPause() {
        if (playerState.isPlaying) {
            val currentTime = currentPlayerTime()
            logVideoAction(ContentAction.Type.VIDEO_PAUSE, currentTime)
        }
        logSessionAction(ContentAction.Type.LEAVE)
        flushAnalytics()
        resetPlayerState()

        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Pairs with the LEAVE logged in onPause.
        logSessionAction(ContentAction.Type.ENTER)
    }

    /**
     * Turns toolbar and Next clicks into Maze ClickEvents carrying the ids main() listens for;
     * Next is throttled here and again in main().
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<ContentLoadingProgressBar>(R.id.progress).hide()

        val nextEvents = requireView().findViewById<Button>(R.id.buttonNext)
                .clicks()
                .throttleFirst(animationDuration, TimeUnit.MILLISECONDS)
                .map { com.importre.maze.ClickEvent(R.id.buttonNext) }

        val toolbar = requireView().findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        val goBackEvents = toolbar.navigationClicks()
                .map { com.importre.maze.ClickEvent(R.id.homeAsUp) }

        maze.attach(this, nextEvents, goBackEvents)

        // On recreation no StartEvent is sent, so the token and initial data are not requested
        // again.
        if (savedInstanceState == null) {
            maze.event(com.importre.maze.StartEvent(R.id.requestMain))
        }

        if (review) {
            requireView().findViewById<FrameLayout>(R.id.bottomView).visibility = View.GONE
        }
    }

    /**
     * The progress bar follows the model's loading flag, which Next clicks set.
     */
    override fun render(previous: NextTaskModel, model: NextTaskModel) {
        if (model.loading) {
            requireView().findViewById<ContentLoadingProgressBar>(R.id.progress).show()
        } else  {
            requireView().findViewById<ContentLoadingProgressBar>(R.id.progress).hide()
        }

        // The tutor view is hidden on every render.
        val tutor = getTutor()
        tutor?.gone()
        // showVideo may call currentContentId, which reads stateSubject, so the model is
        // published before it.
        stateSubject.onNext(model)
        val taskPack = model.nextTask.taskContainer.pack
        val note = taskPack.note
        // The video loads on an attachment's first render, which passes the model as previous,
        // and again only when the pack changes.
        if (previous === model || previous.nextTask.taskContainer.pack != taskPack) {
            showVideo(taskPack.video)
        }
        // The note pages are rebuilt on every render, not only when the pack changes.
        showNote(note)
    }

    /**
     * Leaving fullscreen forces portrait orientation. The video is cued only when the player was
     * not restored, so a restored player keeps its position.
     */
    private fun setupYoutubePlayer(youtubePlayer: YouTubePlayer, wasRestored: Boolean, video: Video) {
        youtubePlayer.setOnFullscreenListener(object : YouTubePlayer.OnFullscreenListener {
            override fun onFullscreen(isFullscreen: Boolean) {
                if (isFullscreen.not()) {
                    activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
            }
        })

        youtubePlayer.setPlaybackEventListener(playerEventListener)
        youtubePlayer.setPlayerStateChangeListener(playerStateListener)

        if (wasRestored.not()) {
            youtubePlayer.cueVideo(video.videoId)
        }
    }

    /**
     * A seek more than the threshold past the latest sample uses that sample; anything else uses
     * the one before it. With before = 10000 and current = 11000, a seek to 20000 returns 11000,
     * while a seek to 11300 or to 5000 returns 10000.
     */
    private fun pickPlaybackTime(seekTime: Long): Long {
        val before = beforeTimeMillisOfPlayer
        val current = currentTimeMillisOfPlayer

        val seekForward = current < seekTime
        val seekToCorrectly = (seekTime - current).let {
            it > seekThresholdMillis
        }
        return if (seekForward && seekToCorrectly) {
            current
        } else {
            before
        }
    }

    /**
     * A null note leaves the previous content. Otherwise the titles are set and the pages cleared,
     * then rebuilt from each page's vtree and chunkMap with horizontal padding; pages are skipped
     * while context is null.
     */
    private fun showNote(note: Note?) {
        note ?: return

        val toolbar = requireView().findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        toolbar.title = note.title

        requireView().findViewById<TextView>(R.id.textTitle).text = note.title
        requireView().findViewById<TextView>(R.id.textDescription).text = note.description

        val padding = resources.getDimension(R.dimen.torvero_dp_5x).toInt()

        requireView().findViewById<LinearLayout>(R.id.pages).removeAllViews()
        note.pages.forEach {
            context?.let { context ->
                val viewModel = it.vtree.toVM(it.chunkMap)
                val view = viewModel.toView(context, true)
                view.setPadding(padding, 0, padding, 0)
                requireView().findViewById<LinearLayout>(R.id.pages).addView(view)
            }
        }
    }

    private fun logSessionAction(type: ContentAction.Type) {
        val currentTimeMillis = getCurrentTimeMillis()
        // Stamps the session event with wall-clock time; no lecture id is needed.
        contentsActionAnalytics.accumulateSession(type, currentTimeMillis)
    }

    /**
     * Skipped when there is no lecture id; each event carries the playback position, wall-clock
     * time and the fragment's role.
     */
    private fun logVideoAction(type: ContentAction.Type, playbackTime: Long) {
        val lectureId = currentContentId()?.toString()
        if (lectureId != null) {
            val currentTimeMillis = getCurrentTimeMillis()
            contentsActionAnalytics.accumulateVideoAction(lectureId, type, playbackTime, currentTimeMillis, role)
        }
    }

    companion object {
        /**
         * Builds the arguments read lazily by review and role; a null role is stored as is and
         * later read back as ConsumptionType.none.
         */
        fun instance(role: ConsumptionType?, review: Boolean = false) = LecturePaperFragment().apply {
            arguments = Bundle().apply {
                putBoolean("key_review", review)
                putSerializable("key_analytics_role", role)
            }
        }
        /**
         * Request code for the recoverable-error dialog shown in loadVideo().
         */
        val RECOVERY_DIALOG_REQUEST = 100
    }
}

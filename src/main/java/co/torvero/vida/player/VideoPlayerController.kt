/*
 * Manages one ExoPlayer instance and the PlayerControlView bound to it. source() turns URLs into a
 * single playlist source, and init() creates the player if none exists, prepares it once and shows
 * the controls. release() saves the play-when-ready flag and the current window and position, then
 * frees the player, so a later init() builds a new player and seeks back to that point.
 * resumeWindowIndex, resumePosition and pendingPrepare are the state shared between these calls.
 */
package co.torvero.vida.player

import android.content.Context
import android.net.Uri
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ExoPlayerFactory
import kotlin.math.max
import okhttp3.OkHttpClient

class VideoPlayerController(
    val context: Context
) {

    //region Member variables

    private val bandwidthMeter: DefaultBandwidthMeter =
        DefaultBandwidthMeter.Builder(context).build()
    private val trackSelectionFactory: AdaptiveTrackSelection.Factory =
        AdaptiveTrackSelection.Factory()
    private val trackSelector: DefaultTrackSelector =
        DefaultTrackSelector(trackSelectionFactory)
    private val loadControl: DefaultLoadControl = DefaultLoadControl()

    /**
     * Starts true so the first init prepares. It is set again whenever a new player is built and
     * cleared after prepare, so later init calls on the same player skip preparing.
     */
    private var pendingPrepare = true
    private var eventListener: Player.EventListener? = null
    private var playerView: PlayerControlView? = null
    private var player: SimpleExoPlayer? = null
    /**
     * The resume fields outlive release(). A resumeWindowIndex of -1, set by resetPosition from
     * the init block, means there is no point to resume from.
     */
    private var resumePlayWhenReady: Boolean = false
    private var resumeWindowIndex: Int = 0
    private var resumePosition: Long = 0

    //endregion

    //region Public properties

    val currentPeriodIndex: Int get() = player?.currentPeriodIndex ?: -1
    /**
     * These fall back to fixed defaults while no player exists, so they can be read before init or
     * after release.
     */
    val currentPosition: Long get() = player?.currentPosition ?: 0L
    val duration: Long get() = player?.duration ?: 0L
    val playbackState: Int get() = player?.playbackState ?: 1
    val playWhenReady: Boolean get() = player?.playWhenReady ?: true

    //endregion

    //region init

    init {
        resetPosition()
    }

    //endregion

    //region Public functions

    fun hide() {
        playerView?.hide()
    }

    fun init(playerView: PlayerControlView?, source: MediaSource, eventListener: Player.EventListener? = null) {
        this.eventListener = eventListener
        playerView?.hide()
        this.playerView = playerView

        // After release has cleared the player, this builds a new one and restores the
        // play-when-ready flag saved by release.
        if (player == null) {
            player = ExoPlayerFactory.newSimpleInstance(context, trackSelector, loadControl)

            playerView?.player = player
            player?.playWhenReady = resumePlayWhenReady
            pendingPrepare = true
        }

        if (pendingPrepare) {
            player ?: return
            // For example, after release() on seekable window 2 at 5000 ms, the index 2 is not -1,
            // so the player seeks to (2, 5000) and prepare is told not to reset the position.
            // After release(true) or on first use, the index is -1, so prepare resets it.
            val haveResumePosition: Boolean = resumeWindowIndex != -1

            if (haveResumePosition) {
                player?.seekTo(resumeWindowIndex, resumePosition)
            }

            player?.prepare(source, !haveResumePosition, false)
            pendingPrepare = false
        }

        playerView?.run {
            setShowTimeoutMs(Int.MIN_VALUE)
            show()
        }

        eventListener?.let {
            player?.addListener(it)
        }
    }

    fun isPlaying(): Boolean {
        val willPlay = player?.playWhenReady ?: false
        // playback state 4 means playback has ended
        val notEnded = player?.playbackState != 4
        return willPlay && notEnded
    }

    fun pause() {
        player?.setPlayWhenReady(false)
    }

    fun play() {
        player?.setPlayWhenReady(true)
    }

    fun release(resetState: Boolean = false) {
        // Returns without touching the saved resume state when there is no player.
        val player = player ?: return

        // Read before release so the next init can start or stay paused as before.
        resumePlayWhenReady = player.playWhenReady
        when (resetState) {
            true -> resetPosition()
            else -> updateResumePosition()
        }
        player.release()
        playerView?.hide()
        eventListener?.let(player::removeListener)
        this.player = null
        playerView = null
    }

    fun setController(controller: PlayerControlView) {
        playerView = controller

        val player = player

        // The player is bound only when the controller has none, so an existing binding stays as
        // it is.
        if (controller.player == null) {
            player?.let(controller::setPlayer)
        }
    }

    fun show() {
        playerView?.run {
            setShowTimeoutMs(Int.MIN_VALUE)
            show()
        }
    }

    /**
     * Each URL becomes one progressive source, and all of them share one OkHttp-backed data source
     * factory and bandwidth meter. They are joined in list order, so playlist window indexes match
     * the list positions.
     */
    fun source(urls: List<String>): MediaSource {
        val userAgent =
            Util.getUserAgent(
                context,
                "release"
            )

        val dataSourceFactory = DefaultDataSourceFactory(
            context,
            bandwidthMeter,
            com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory(
                OkHttpClient(),
                userAgent,
                bandwidthMeter
            )
        )

        val extractorsFactory = com.google.android.exoplayer2.extractor.DefaultExtractorsFactory()
        val uris = urls.map(Uri::parse)
        val mediaSources = uris.map { ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource_2(it) }

        return com.google.android.exoplayer2.source.ConcatenatingMediaSource(*mediaSources.toTypedArray())
    }

    fun toggle() {
        player?.let { it.playWhenReady = !it.playWhenReady }
    }

    //endregion

    //region Private functions

    // Marks that there is no position to resume from
    private fun resetPosition() {
        resumeWindowIndex = -1
        resumePosition = -9223372036854775807L
    }

    private fun updateResumePosition() {
        player?.let {
            resumeWindowIndex = it.currentWindowIndex

            // For a window that cannot be seeked, the index is kept but the position gets the same
            // value resetPosition uses. Otherwise, negative positions are clamped, so -30 becomes
            // 0.
            resumePosition = it.takeIf { it.isCurrentWindowSeekable }
                ?.let { max(0L, it.currentPosition) }
                ?: -9223372036854775807L
        }
    }

    //endregion
}

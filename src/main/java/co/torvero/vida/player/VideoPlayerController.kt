package co.torvero.vida.player

import android.content.Context
import android.net.Uri
import com.google.android.exoplayer2.ui.e_2
import d.d.a.a.h1.b0
import d.d.a.a.h1.y
import d.d.a.a.j1.b_2
import d.d.a.a.j1.d_2
import d.d.a.a.k1.p
import d.d.a.a.k1.r
import d.d.a.a.l1.j0
import d.d.a.a.o0
import d.d.a.a.u
import d.d.a.a.x0
import d.d.a.a.z
import kotlin.math.max
import okhttp3.OkHttpClient

class VideoPlayerController(
    val context: Context
) {

    //region Member variables

    private val bandwidthMeter: p =
        p.b_2(context).build()
    private val trackSelectionFactory: b_2.d_2 =
        b_2.d_2()
    private val trackSelector: d_2 =
        d_2(trackSelectionFactory)
    private val loadControl: u = u()

    private var pendingPrepare = true
    private var eventListener: o0.b_2? = null
    private var playerView: e_2? = null
    private var player: x0? = null
    private var resumePlayWhenReady: Boolean = false
    private var resumeWindowIndex: Int = 0
    private var resumePosition: Long = 0

    //endregion

    //region Public properties

    val currentPeriodIndex: Int get() = player?.currentPeriodIndex ?: -1
    val currentPosition: Long get() = player?.currentPosition ?: 0L
    val duration: Long get() = player?.duration ?: 0L
    val playbackState: Int get() = player?.playbackState ?: 1
    val playWhenReady: Boolean get() = player?.playWhenReady ?: true

    //endregion

    //region init

    init {
        // Starts with no saved position, so the first prepare does not seek.
        resetPosition()
    }

    //endregion

    //region Public functions

    fun hide() {
        playerView?.hide()
    }

    fun init(playerView: e_2?, source: y, eventListener: o0.b_2? = null) {
        this.eventListener = eventListener
        playerView?.hide()
        this.playerView = playerView

        if (player == null) {
            player = z.newSimpleInstance(context, trackSelector, loadControl)

            playerView?.player = player
            // A new player takes the play/pause choice saved by the last release.
            player?.playWhenReady = resumePlayWhenReady
            pendingPrepare = true
        }

        if (pendingPrepare) {
            player ?: return
            // An index of -1 is the marker set by resetPosition for "no saved position".
            val haveResumePosition: Boolean = resumeWindowIndex != -1

            if (haveResumePosition) {
                player?.seekTo(resumeWindowIndex, resumePosition)
            }

            // The second argument is true only when nothing was restored, so the seek just above
            // is not reset.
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
        val player = player ?: return

        // Read the player's state before release(), which would discard it.
        resumePlayWhenReady = player.playWhenReady
        when (resetState) {
            true -> resetPosition()
            else -> updateResumePosition()
        }
        player.release()
        playerView?.hide()
        eventListener?.let(player::removeListener)
        // Clearing the player makes the next init build a new one and prepare again.
        this.player = null
        playerView = null
    }

    fun setController(controller: e_2) {
        playerView = controller

        val player = player

        // A controller that already has a player keeps it.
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

    fun source(urls: List<String>): y {
        val userAgent =
            j0.getUserAgent(
                context,
                "release"
            )

        val dataSourceFactory = r(
            context,
            bandwidthMeter,
            d.d.a.a.d1.a.b_2(
                OkHttpClient(),
                userAgent,
                bandwidthMeter
            )
        )

        val extractorsFactory = d.d.a.a.e1.e_2()
        val uris = urls.map(Uri::parse)
        // Each URL gets its own source over the shared data source factory, kept in list order.
        val mediaSources = uris.map { b0.a_2(dataSourceFactory, extractorsFactory).createMediaSource_2(it) }

        return d.d.a.a.h1.r(*mediaSources.toTypedArray())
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

            // The position is clamped to at least 0. A non-seekable window stores the same value
            // as resetPosition but keeps its window index.
            resumePosition = it.takeIf { it.isCurrentWindowSeekable }
                ?.let { max(0L, it.currentPosition) }
                ?: -9223372036854775807L
        }
    }

    //endregion
}

// Stand-in for ExoPlayer 2.11's SimpleExoPlayer (not served by any registry): a device stand-in
// that decodes and plays nothing, but keeps the state the app reads (state, playWhenReady,
// window and position, repeat mode) and tells its listeners when that state changes.
package com.google.android.exoplayer2

import com.google.android.exoplayer2.source.MediaSource

class SimpleExoPlayer internal constructor() : Player {

    private val listeners = mutableListOf<Player.EventListener>()
    private var state = Player.STATE_IDLE
    private var playWhenReady = false
    private var repeatMode = Player.REPEAT_MODE_OFF
    private var windowIndex = 0
    private var positionMs = 0L

    /** Prepares [mediaSource]: with nothing to load the player is ready at once. */
    fun prepare(mediaSource: MediaSource) {
        prepare(mediaSource, resetPosition = true, resetState = true)
    }

    /**
     * [resetPosition] goes back to the start of the first window; otherwise a position set by
     * [seekTo] before preparing is kept. [resetState] changes nothing more here: the player holds
     * no playlist or tracks of its own.
     */
    @Suppress("UNUSED_PARAMETER")
    fun prepare(mediaSource: MediaSource, resetPosition: Boolean, resetState: Boolean) {
        if (resetPosition) {
            windowIndex = 0
            positionMs = 0L
        }
        changeState(Player.STATE_READY)
    }

    override fun addListener(listener: Player.EventListener) {
        if (listener !in listeners) {
            listeners += listener
        }
    }

    override fun removeListener(listener: Player.EventListener) {
        listeners -= listener
    }

    override fun getPlaybackState(): Int = state

    override fun getPlayWhenReady(): Boolean = playWhenReady

    override fun setPlayWhenReady(playWhenReady: Boolean) {
        if (this.playWhenReady == playWhenReady) return
        this.playWhenReady = playWhenReady
        notifyStateChanged()
    }

    override fun getRepeatMode(): Int = repeatMode

    override fun setRepeatMode(repeatMode: Int) {
        if (this.repeatMode == repeatMode) return
        this.repeatMode = repeatMode
        listeners.toList().forEach { it.onRepeatModeChanged(repeatMode) }
    }

    /** A negative position (such as C.TIME_UNSET) means the start of the window. */
    override fun seekTo(windowIndex: Int, positionMs: Long) {
        this.windowIndex = windowIndex
        this.positionMs = positionMs.coerceAtLeast(0L)
        listeners.toList().forEach { it.onSeekProcessed() }
    }

    override fun getCurrentPeriodIndex(): Int = windowIndex

    override fun getCurrentWindowIndex(): Int = windowIndex

    override fun isCurrentWindowSeekable(): Boolean = state != Player.STATE_IDLE

    /** Nothing is loaded, so no media has a length: 0. */
    override fun getDuration(): Long = 0L

    /** Nothing plays, so the position stays where the last seek put it. */
    override fun getCurrentPosition(): Long = positionMs

    /** Back to idle; listeners are dropped and hear nothing more. */
    override fun release() {
        listeners.clear()
        state = Player.STATE_IDLE
    }

    private fun changeState(newState: Int) {
        if (state == newState) return
        state = newState
        notifyStateChanged()
    }

    private fun notifyStateChanged() {
        listeners.toList().forEach { it.onPlayerStateChanged(playWhenReady, state) }
    }
}

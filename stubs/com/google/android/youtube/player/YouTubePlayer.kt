// Stand-in for the YouTube Android Player API's YouTubePlayer (not served by any registry): the
// player interface and the listener interfaces the app implements. YouTubePlayerSupportFragment
// hands out a plain player that plays nothing.
package com.google.android.youtube.player

interface YouTubePlayer {

    /** Position in the current video in milliseconds. */
    val currentTimeMillis: Long

    fun cueVideo(videoId: String)

    fun pause()

    fun release()

    fun setOnFullscreenListener(listener: OnFullscreenListener)

    fun setPlaybackEventListener(listener: PlaybackEventListener)

    fun setPlayerStateChangeListener(listener: PlayerStateChangeListener)

    /** What can initialize a player, such as [YouTubePlayerSupportFragment]. */
    interface Provider

    interface OnInitializedListener {
        fun onInitializationSuccess(provider: Provider?, player: YouTubePlayer?, wasRestored: Boolean)

        fun onInitializationFailure(provider: Provider?, result: YouTubeInitializationResult?)
    }

    fun interface OnFullscreenListener {
        fun onFullscreen(isFullscreen: Boolean)
    }

    interface PlaybackEventListener {
        fun onPlaying()

        fun onPaused()

        fun onStopped()

        fun onBuffering(isBuffering: Boolean)

        fun onSeekTo(newPositionMillis: Int)
    }

    interface PlayerStateChangeListener {
        fun onLoading()

        fun onLoaded(videoId: String?)

        fun onAdStarted()

        fun onVideoStarted()

        fun onVideoEnded()

        fun onError(reason: ErrorReason?)
    }

    /** Why a video failed; the stand-in plays none, so it never reports any. */
    enum class ErrorReason
}

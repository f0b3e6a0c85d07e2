// Stand-in for the YouTube Android Player API's YouTubePlayerSupportFragment (not served by any
// registry): an empty fragment whose initialization hands out a plain player. The player plays
// nothing (there is no video service here); it stays at the start of the video it cues, and
// reports the cueing to the listener the app sets.
package com.google.android.youtube.player

import androidx.fragment.app.Fragment

class YouTubePlayerSupportFragment : Fragment(), YouTubePlayer.Provider {

    /** Hands a new player to [listener] at once; [apiKey] is unused. */
    @Suppress("UNUSED_PARAMETER")
    fun initialize(apiKey: String, listener: YouTubePlayer.OnInitializedListener) {
        listener.onInitializationSuccess(this, Player(), false)
    }

    private class Player : YouTubePlayer {
        private var state: YouTubePlayer.PlayerStateChangeListener? = null

        override val currentTimeMillis: Long = 0L

        override fun cueVideo(videoId: String) {
            state?.onLoading()
            state?.onLoaded(videoId)
        }

        // Nothing plays, so a pause changes nothing.
        override fun pause() = Unit

        override fun release() {
            state = null
        }

        override fun setOnFullscreenListener(listener: YouTubePlayer.OnFullscreenListener) = Unit

        override fun setPlaybackEventListener(listener: YouTubePlayer.PlaybackEventListener) = Unit

        override fun setPlayerStateChangeListener(listener: YouTubePlayer.PlayerStateChangeListener) {
            state = listener
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): YouTubePlayerSupportFragment = YouTubePlayerSupportFragment()
    }
}

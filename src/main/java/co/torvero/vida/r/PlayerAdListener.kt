/*
 * Supplies empty defaults for the YouTubePlayer.PlayerStateChangeListener callbacks, so an
 * implementer overrides only the events it cares about, such as ad start.
 */
package co.torvero.vida.r

import com.google.android.youtube.player.YouTubePlayer

interface PlayerAdListener : YouTubePlayer.PlayerStateChangeListener {
    override fun onLoading() {}
    override fun onLoaded(videoId: String?) {}
    override fun onAdStarted() {}
    override fun onVideoEnded() {}
    override fun onVideoStarted() {}
    override fun onError(reason: YouTubePlayer.ErrorReason?) {}
}

/*
 * Gives the YouTubePlayer.PlaybackEventListener callbacks empty defaults so implementers override
 * only the playback events they handle.
 */
package co.torvero.vida.r

import com.google.android.youtube.player.YouTubePlayer

interface PlayerStateListener : YouTubePlayer.PlaybackEventListener {
    override fun onPaused() {}
    override fun onStopped() {}
    override fun onPlaying() {}
    override fun onBuffering(buffering: Boolean) {}
    override fun onSeekTo(position: Int) {}
}

/*
 * Lets callers implement YouTubePlayer.OnInitializedListener by overriding just the success or the
 * failure callback, since both default to doing nothing.
 */
package co.torvero.vida.r

import com.google.android.youtube.player.YouTubeInitializationError
import com.google.android.youtube.player.YouTubePlayer

interface PlayerInitListener : YouTubePlayer.OnInitializedListener {
    override fun onInitializationSuccess(provider: YouTubePlayer.Provider?, player: YouTubePlayer?, restored: Boolean) {}
    override fun onInitializationFailure(provider: YouTubePlayer.Provider?, error: YouTubeInitializationError?) {}
}

// Stand-in for the YouTube Android Player API's YouTubePlayerSupportFragment (not served by any
// registry): an empty fragment whose initialization always fails with SERVICE_MISSING, since the
// YouTube app that would provide the player is not installed.
package com.google.android.youtube.player

import androidx.fragment.app.Fragment

class YouTubePlayerSupportFragment : Fragment(), YouTubePlayer.Provider {

    /** Reports [YouTubeInitializationResult.SERVICE_MISSING] to [listener] at once; [apiKey] is unused. */
    @Suppress("UNUSED_PARAMETER")
    fun initialize(apiKey: String, listener: YouTubePlayer.OnInitializedListener) {
        listener.onInitializationFailure(this, YouTubeInitializationResult.SERVICE_MISSING)
    }

    companion object {
        @JvmStatic
        fun newInstance(): YouTubePlayerSupportFragment = YouTubePlayerSupportFragment()
    }
}

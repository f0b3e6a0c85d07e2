// Stand-in for the YouTube Android Player API's YouTubeApiServiceUtil (not served by any
// registry): the player service is taken to be there, as the plain player stand-in of
// YouTubePlayerSupportFragment serves it.
package com.google.android.youtube.player

import android.content.Context

object YouTubeApiServiceUtil {

    /** Always [YouTubeInitializationResult.SUCCESS]. */
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic
    fun isYouTubeApiServiceAvailable(context: Context): YouTubeInitializationResult =
        YouTubeInitializationResult.SUCCESS
}

// Stand-in for the YouTube Android Player API's YouTubeApiServiceUtil (not served by any
// registry): the YouTube app that provides the player service is not installed here.
package com.google.android.youtube.player

import android.content.Context

object YouTubeApiServiceUtil {

    /** Always [YouTubeInitializationResult.SERVICE_MISSING]. */
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic
    fun isYouTubeApiServiceAvailable(context: Context): YouTubeInitializationResult =
        YouTubeInitializationResult.SERVICE_MISSING
}

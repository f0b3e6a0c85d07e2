// Stand-in for ExoPlayer 2.11's ExoPlayerFactory (not served by any registry; 2.19 dropped it).
package com.google.android.exoplayer2

import android.content.Context
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector

object ExoPlayerFactory {

    /** A new idle player; the track selector and load control have nothing to steer here. */
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic
    fun newSimpleInstance(
        context: Context,
        trackSelector: DefaultTrackSelector,
        loadControl: DefaultLoadControl
    ): SimpleExoPlayer = SimpleExoPlayer()
}

// Stand-in for ExoPlayer 2.11's ProgressiveMediaSource (not served by any registry): a media file
// at a URI; the stand-in player never loads it.
package com.google.android.exoplayer2.source

import android.net.Uri
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory

class ProgressiveMediaSource private constructor() : MediaSource {

    @Suppress("UNUSED_PARAMETER")
    class Factory(dataSourceFactory: DefaultDataSourceFactory, extractorsFactory: DefaultExtractorsFactory) {

        @Suppress("UNUSED_PARAMETER")
        fun createMediaSource(uri: Uri): ProgressiveMediaSource = ProgressiveMediaSource()

        /** The name VideoPlayerController calls; the same as [createMediaSource]. */
        fun createMediaSource_2(uri: Uri): ProgressiveMediaSource = createMediaSource(uri)
    }
}

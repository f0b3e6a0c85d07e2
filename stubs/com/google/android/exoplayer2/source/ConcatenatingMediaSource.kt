// Stand-in for ExoPlayer 2.11's ConcatenatingMediaSource (not served by any registry): sources
// played one after another; the stand-in player never loads them.
package com.google.android.exoplayer2.source

@Suppress("UNUSED_PARAMETER")
class ConcatenatingMediaSource(vararg mediaSources: MediaSource) : MediaSource

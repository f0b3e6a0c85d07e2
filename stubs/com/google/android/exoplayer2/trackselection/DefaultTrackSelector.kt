// Stand-in for ExoPlayer 2.11's DefaultTrackSelector (not served by any registry): the stand-in
// player has no tracks to choose from.
package com.google.android.exoplayer2.trackselection

@Suppress("UNUSED_PARAMETER")
class DefaultTrackSelector(trackSelectionFactory: AdaptiveTrackSelection.Factory)

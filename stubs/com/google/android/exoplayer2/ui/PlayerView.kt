// Stand-in for ExoPlayer 2.11's PlayerView (not served by any registry): an empty FrameLayout that
// keeps its player; the stand-in player renders no video into it.
package com.google.android.exoplayer2.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.android.exoplayer2.Player

class PlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    var player: Player? = null

    /** Whether playback controls would be shown over the video. */
    var useController: Boolean = true
}

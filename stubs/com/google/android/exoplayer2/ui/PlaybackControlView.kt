// Stand-in for ExoPlayer 2.11's PlaybackControlView (not served by any registry): the older name
// of PlayerControlView, which it extends without adding anything.
package com.google.android.exoplayer2.ui

import android.content.Context
import android.util.AttributeSet

class PlaybackControlView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    PlayerControlView(context, attrs)

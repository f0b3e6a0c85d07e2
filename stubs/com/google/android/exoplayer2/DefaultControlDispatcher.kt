// Stand-in for ExoPlayer 2.11's DefaultControlDispatcher (not served by any registry): passes the
// control view's actions straight to the player; open so the app can override them.
package com.google.android.exoplayer2

open class DefaultControlDispatcher {

    /** Seeks [player]; true when the action was dispatched. */
    open fun dispatchSeekTo(player: Player, windowIndex: Int, positionMs: Long): Boolean {
        player.seekTo(windowIndex, positionMs)
        return true
    }
}

// Stand-in for ExoPlayer 2.11's ExoPlaybackException (not served by any registry): the error type
// of Player.EventListener.onPlayerError; the stand-in player never raises one.
package com.google.android.exoplayer2

class ExoPlaybackException : Exception()

// Stand-in for ExoPlayer 2.11's TrackGroupArray (not served by any registry): only the type of
// Player.EventListener.onTracksChanged; the app reads nothing from it.
package com.google.android.exoplayer2.source

class TrackGroupArray

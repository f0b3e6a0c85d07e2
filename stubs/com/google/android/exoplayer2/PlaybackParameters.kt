// Stand-in for ExoPlayer 2.11's PlaybackParameters (not served by any registry): only the type of
// Player.EventListener.onPlaybackParametersChanged; the app reads none of its fields.
package com.google.android.exoplayer2

class PlaybackParameters

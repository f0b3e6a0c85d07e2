/*
 * Gives each ExoPlayer Player.EventListener callback declared here an empty default body, so
 * implementers override only the events they need.
 */
package co.torvero.vida.paper

import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.TrackSelectionArray

interface PlayerEventListener : Player.EventListener {
  override fun onLoadingChanged(isLoading: Boolean) {}
  override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {}
  /**
   * Playback errors are silently ignored unless an implementer overrides this.
   */
  override fun onPlayerError(error: ExoPlaybackException) {}
  /**
   * State changes are ignored by default as well, so no playback state is tracked here.
   */
  override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {}
  override fun onPositionDiscontinuity(reason: Int) {}
  override fun onRepeatModeChanged(repeatMode: Int) {}
  override fun onSeekProcessed() {}
  override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {}
  override fun onTracksChanged(trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray) {}
}

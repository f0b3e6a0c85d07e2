// Stand-in for ExoPlayer 2.11's Player interface (not served by any registry; only 2.19 is).
// Java so that Kotlin callers get both the property syntax (player.playWhenReady = x) and the
// plain setter (player.setPlayWhenReady(false)), and so EventListener can have default methods.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

public interface Player {

    /** Nothing prepared, or released. */
    int STATE_IDLE = 1;
    /** Waiting for data. */
    int STATE_BUFFERING = 2;
    /** Ready to play at once. */
    int STATE_READY = 3;
    /** Played to the end. */
    int STATE_ENDED = 4;

    int REPEAT_MODE_OFF = 0;
    int REPEAT_MODE_ALL = 2;

    /** Callbacks for changes of the player's state; every method does nothing unless overridden. */
    interface EventListener {
        default void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {}

        default void onLoadingChanged(boolean isLoading) {}

        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {}

        default void onRepeatModeChanged(int repeatMode) {}

        default void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {}

        default void onPlayerError(ExoPlaybackException error) {}

        default void onPositionDiscontinuity(int reason) {}

        default void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {}

        default void onSeekProcessed() {}
    }

    void addListener(EventListener listener);

    void removeListener(EventListener listener);

    /** One of the STATE_* constants. */
    int getPlaybackState();

    boolean getPlayWhenReady();

    void setPlayWhenReady(boolean playWhenReady);

    /** One of the REPEAT_MODE_* constants. */
    int getRepeatMode();

    void setRepeatMode(int repeatMode);

    void seekTo(int windowIndex, long positionMs);

    int getCurrentPeriodIndex();

    int getCurrentWindowIndex();

    boolean isCurrentWindowSeekable();

    /** Length of the current window in milliseconds. */
    long getDuration();

    /** Playback position in the current window in milliseconds. */
    long getCurrentPosition();

    void release();
}

// Stand-in for ExoPlayer 2.11's PlayerControlView (not served by any registry): an empty
// FrameLayout with no buttons that keeps its player and shows or hides itself. Java so that Kotlin
// callers get both controller.player and the controller::setPlayer reference.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.DefaultControlDispatcher;
import com.google.android.exoplayer2.Player;

public class PlayerControlView extends FrameLayout {

    @Nullable
    private Player player;
    private int showTimeoutMs = 5000;
    private DefaultControlDispatcher controlDispatcher = new DefaultControlDispatcher();
    private final Runnable hideAction = this::hide;

    public PlayerControlView(Context context) {
        this(context, null);
    }

    public PlayerControlView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Nullable
    public Player getPlayer() {
        return player;
    }

    public void setPlayer(@Nullable Player player) {
        this.player = player;
    }

    /** After [show] the view hides itself once this many ms pass; zero or less keeps it shown. */
    public void setShowTimeoutMs(int showTimeoutMs) {
        this.showTimeoutMs = showTimeoutMs;
        if (getVisibility() == View.VISIBLE) {
            scheduleHide();
        }
    }

    /** Where the controls would send seeks; kept, as the stand-in view has no buttons to press. */
    public void setControlDispatcher(@Nullable DefaultControlDispatcher controlDispatcher) {
        this.controlDispatcher =
            controlDispatcher == null ? new DefaultControlDispatcher() : controlDispatcher;
    }

    public void show() {
        setVisibility(View.VISIBLE);
        scheduleHide();
    }

    public void hide() {
        removeCallbacks(hideAction);
        setVisibility(View.GONE);
    }

    private void scheduleHide() {
        removeCallbacks(hideAction);
        if (showTimeoutMs > 0) {
            postDelayed(hideAction, showTimeoutMs);
        }
    }
}

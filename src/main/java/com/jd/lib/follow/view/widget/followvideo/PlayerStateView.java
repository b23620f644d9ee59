/*
 * Overlays a play sign, a spinner and a failure text, all centred in one FrameLayout, and shows at
 * most one of them. ItemVideoView drives it through showState with the package-private STATE_
 * constants. The view starts in the paused state, which matches an unstarted player.
 */
package com.jd.lib.follow.view.widget.followvideo;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jd.lib.follow.R;

/**
 * Shows the inline player's state over the video: a play sign when paused or ended, a spinner
 * while loading, nothing while playing, a message when it failed.
 */
public class PlayerStateView extends FrameLayout {
    /**
     * Each value selects one child. STATE_PLAYING selects none, so the video shows through.
     */
    static final int STATE_LOADING = 1;
    static final int STATE_PLAYING = 2;
    static final int STATE_PAUSED = 3;
    static final int STATE_FAILED = 4;

    private final ImageView playIcon;
    private final ProgressBar loadingView;
    private final TextView failedText;

    public PlayerStateView(Context context) {
        this(context, null);
    }

    public PlayerStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        playIcon = new ImageView(context);
        playIcon.setImageResource(android.R.drawable.ic_media_play);
        loadingView = new ProgressBar(context);
        failedText = new TextView(context);
        failedText.setText(R.string.follow_video_failed);
        failedText.setTextColor(Color.WHITE);
        addView(playIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(failedText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Matches the state ItemVideoView reports before its first startPlay.
        showState(STATE_PAUSED);
    }

    /**
     * Each child is visible only for its own state and GONE otherwise. An unknown value hides all
     * three, just as STATE_PLAYING does.
     */
    final void showState(int state) {
        playIcon.setVisibility(state == STATE_PAUSED ? VISIBLE : GONE);
        loadingView.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        failedText.setVisibility(state == STATE_FAILED ? VISIBLE : GONE);
    }
}

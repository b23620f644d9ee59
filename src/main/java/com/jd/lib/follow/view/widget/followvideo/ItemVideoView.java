/*
 * Wraps an inline VideoView that stays hidden until startPlay. bindData sets the URL and stops
 * playback when the URL changes. startPlay registers with FollowVideoPlayer, which stops any other
 * view, and then starts loading. The prepared, completion and error callbacks plus detaching from
 * the window move the started flag and the state view between loading, playing, paused and failed.
 * stopPlay is a no-op when nothing was started, so any of these paths may call it again.
 */
package com.jd.lib.follow.view.widget.followvideo;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.jd.lib.follow.model.entity.FollowAuthorInfoEntity;

/**
 * Inline player of the feed's video card: plays the entity's playUrl in a VideoView and reports
 * its state to the bound PlayerStateView. Only one plays at a time (FollowVideoPlayer).
 */
public class ItemVideoView extends FrameLayout implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private final VideoView videoView;
    private PlayerStateView stateView;
    private String playUrl;
    /**
     * Set from startPlay until stopped, ended or failed, so loading counts as playing.
     */
    private boolean started;

    public ItemVideoView(Context context) {
        this(context, null);
    }

    public ItemVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        // Hidden while not playing, so the cover under this view shows. The surface is made when
        // it turns visible.
        videoView.setVisibility(INVISIBLE);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public final void bindData(FollowAuthorInfoEntity entity) {
        // A null entity binds a null URL, and startPlay then returns false.
        String url = entity == null ? null : entity.playUrl;
        // A reused row that now shows another video stops the old one.
        if (!TextUtils.equals(url, playUrl)) {
            // Does nothing when this view was not started.
            stopPlay();
        }
        playUrl = url;
    }

    public final void bindStateView(PlayerStateView view) {
        stateView = view;
        // Brings a newly bound state view up to date. Not started shows paused. Started and
        // already playing shows playing. Started but still preparing shows loading.
        showState(!started ? PlayerStateView.STATE_PAUSED
                : videoView.isPlaying() ? PlayerStateView.STATE_PLAYING : PlayerStateView.STATE_LOADING);
    }

    /**
     * Returns false when there is nothing to play.
     */
    public final boolean startPlay() {
        if (TextUtils.isEmpty(playUrl)) {
            return false;
        }
        // A second call while loading or playing reports success without restarting the stream.
        if (started) {
            return true;
        }
        // Called before started is set, so the previously playing view is stopped before this one
        // begins.
        FollowVideoPlayer.getInstance().setCurrent(this);
        started = true;
        // Made visible before the path is set, so the surface exists when the VideoView opens the
        // stream.
        videoView.setVisibility(VISIBLE);
        videoView.setVideoPath(playUrl);
        videoView.start();
        showState(PlayerStateView.STATE_LOADING);
        return true;
    }

    public final void stopPlay() {
        if (!started) {
            return;
        }
        // Cleared first, so the callbacks and the FollowVideoPlayer call that follow see this view
        // as stopped, and a repeated stopPlay returns at once.
        started = false;
        FollowVideoPlayer.getInstance().clearCurrent(this);
        videoView.stopPlayback();
        videoView.setVisibility(INVISIBLE);
        showState(PlayerStateView.STATE_PAUSED);
    }

    public final boolean isPlaying() {
        return started;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // A prepare that arrives after stopPlay is ignored, so a stopped row never shows the
        // playing state.
        if (started) {
            showState(PlayerStateView.STATE_PLAYING);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The end of the video returns the row to the paused state with the play sign.
        stopPlay();
    }

    /**
     * Returns true so VideoView shows no error dialog; the state view says it instead.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        stopPlay();
        // Set after stopPlay, which shows paused, so failed is the state that stays. If the view
        // was already stopped, stopPlay returns early and failed is still shown.
        showState(PlayerStateView.STATE_FAILED);
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // A row scrolled out of the list stops playing.
        stopPlay();
        super.onDetachedFromWindow();
    }

    private void showState(int state) {
        if (stateView != null) {
            stateView.showState(state);
        }
    }
}

/*
 * Tracks the one ItemVideoView that may play at a time. A view calls setCurrent when it starts,
 * and any other view still held is stopped. A view calls clearCurrent when it stops. stopPlay
 * stops whichever view is held. Each path drops or replaces the reference before it calls a view's
 * stopPlay, because that stopPlay calls back into clearCurrent.
 */
package com.jd.lib.follow.view.widget.followvideo;

import java.lang.ref.WeakReference;

/**
 * The one video the feed plays at a time. Starting an ItemVideoView stops the one playing before;
 * FollowFragment stops it when the page hides or before it starts another.
 */
public final class FollowVideoPlayer {
    /**
     * Created lazily on the first getInstance call and shared by every caller after that.
     */
    private static FollowVideoPlayer instance;

    /**
     * Weak, so a row of a closed page is not kept alive.
     */
    private WeakReference<ItemVideoView> current;

    private FollowVideoPlayer() {
    }

    public static FollowVideoPlayer getInstance() {
        if (instance == null) {
            instance = new FollowVideoPlayer();
        }
        return instance;
    }

    /**
     * Makes view the playing one, stopping any other first.
     */
    final void setCurrent(ItemVideoView view) {
        ItemVideoView old = current == null ? null : current.get();
        // The new view is stored before the old one is stopped. The old view's stopPlay then calls
        // clearCurrent, finds another view held and leaves the new reference in place.
        current = new WeakReference<>(view);
        if (old != null && old != view) {
            old.stopPlay();
        }
    }

    final void clearCurrent(ItemVideoView view) {
        // Clears only when the caller is still the held view, so a view stopped after being
        // replaced cannot drop its successor.
        if (current != null && current.get() == view) {
            current = null;
        }
    }

    public final void stopPlay() {
        ItemVideoView view = current == null ? null : current.get();
        // Cleared first, so the clearCurrent call made by the view's stopPlay finds nothing to
        // clear.
        current = null;
        if (view != null) {
            view.stopPlay();
        }
    }
}

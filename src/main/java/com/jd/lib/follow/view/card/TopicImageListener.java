/*
 * Watches the load of a TopicItem's background image and hides that view when the load fails or is
 * cancelled. This leaves no empty background area; start and completion need no action.
 */
package com.jd.lib.follow.view.card;

import android.graphics.Bitmap;
import android.view.View;

import com.weltetia.app.util.image.assist.JDFailReason;
import com.weltetia.app.util.image.listener.JDImageLoadingListener;

final class TopicImageListener implements JDImageLoadingListener {
    final TopicItem owner;

    TopicImageListener(TopicItem owner) {
        this.owner = owner;
    }

    public final void onLoadingStarted(String imageUri, View view) {
    }

    public final void onLoadingFailed(String imageUri, View view, JDFailReason failReason) {
        if (owner.bgImage != null) {
            owner.bgImage.setVisibility(View.GONE);
        }
    }

    /**
     * On success the view stays visible, as bindEntity set it before starting the load.
     */
    public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
    }

    public final void onLoadingCancelled(String imageUri, View view) {
        if (owner.bgImage != null) {
            owner.bgImage.setVisibility(View.GONE);
        }
    }
}

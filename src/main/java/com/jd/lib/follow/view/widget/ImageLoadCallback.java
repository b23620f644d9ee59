/*
 * Image-load listener for NineImg cells, where only completion matters. Each finished load stores
 * a weak reference to its bitmap in nineImg.bitmapCache under the uri. Start, failure and cancel
 * are ignored.
 */
package com.jd.lib.follow.view.widget;

import android.graphics.Bitmap;
import android.view.View;

import com.weltetia.app.util.image.assist.JDFailReason;
import com.weltetia.app.util.image.listener.JDImageLoadingListener;

import java.lang.ref.WeakReference;

/**
 * Keeps each loaded cell bitmap in the grid's cache, keyed by its url. ImageClickListener hands
 * the cache to BitmapCache, where the viewer looks the preview up by the same url.
 */
final class ImageLoadCallback implements JDImageLoadingListener {
    final NineImg nineImg;

    ImageLoadCallback(NineImg nineImg) {
        this.nineImg = nineImg;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, JDFailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A null uri or a null bitmap is never stored.
        if (imageUri != null && loadedImage != null) {
            // The weak reference leaves the bitmap collectable, so the cache does not keep it
            // alive, and a looked-up entry may yield null.
            nineImg.bitmapCache.put(imageUri, new WeakReference<>(loadedImage));
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}

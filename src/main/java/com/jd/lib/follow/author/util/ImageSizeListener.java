/*
 * Image-load listener that, once a load completes, makes the given view a 13dp square by writing
 * into the LayoutParams it was handed and setting them again. Start, failure and cancel do
 * nothing, so a view shrunk to zero before loading stays collapsed if the load fails.
 */
package com.jd.lib.follow.author.util;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.weltetia.app.util.image.assist.JDFailReason;
import com.weltetia.app.util.image.listener.JDImageLoadingListener;
import com.weltetia.jdsdk.utils.DPIUtil;

final class ImageSizeListener implements JDImageLoadingListener {

    final SimpleDraweeView imageView;
    final ViewGroup.LayoutParams layoutParams;

    ImageSizeListener(SimpleDraweeView imageView, ViewGroup.LayoutParams layoutParams) {
        this.imageView = imageView;
        this.layoutParams = layoutParams;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, JDFailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (imageView != null && layoutParams != null) {
            layoutParams.height = layoutParams.width = DPIUtil.dip2px(13f);
            imageView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}

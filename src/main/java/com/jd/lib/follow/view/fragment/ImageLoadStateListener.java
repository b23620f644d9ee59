/*
 * Keeps the host's progress bar and image views in step with the high-resolution load started by
 * ImageDisplayTask, reaching them through task.host. Every view is null-checked, so a missing view
 * is skipped.
 */
package com.jd.lib.follow.view.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.weltetia.app.util.image.assist.JDFailReason;
import com.weltetia.app.util.image.listener.JDImageLoadingListener;

final class ImageLoadStateListener implements JDImageLoadingListener{
    final ImageDisplayTask task;

    ImageLoadStateListener(ImageDisplayTask task){
        this.task=task;
    }

    public void onLoadingStarted(String imageUri,View view){
        if(task.host.progressBar!=null){
            task.host.progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On failure the high-resolution view is hidden and the progress bar removed, so imageView
     * stays in place.
     */
    public void onLoadingFailed(String imageUri,View view,JDFailReason failReason){
        if(task.host.highImageView!=null){
            task.host.highImageView.setVisibility(View.GONE);
        }

        if(task.host.progressBar!=null){
            task.host.progressBar.setVisibility(View.GONE);
        }
    }

    public void onLoadingComplete(String imageUri,View view,Bitmap bitmap){
        if(task.host.progressBar!=null){
            task.host.progressBar.setVisibility(View.GONE);
        }

        // On success imageView runs a 500 ms opaque-to-transparent animation and is set GONE,
        // leaving highImageView shown.
        if(task.host.imageView!=null){
            task.host.imageView.clearAnimation();
            AlphaAnimation animation=new AlphaAnimation(1.0F,0.0F);
            animation.setDuration(500L);
            task.host.imageView.startAnimation(animation);
            task.host.imageView.setVisibility(View.GONE);
        }
    }

    public void onLoadingCancelled(String imageUri,View view){
    }
}

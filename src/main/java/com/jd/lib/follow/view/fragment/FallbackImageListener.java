/*
 * Image-loading listener that acts only on failure: it reloads the owner fragment's entity.img
 * into the same view with the same options. Start, completion and cancellation do nothing.
 */
package com.jd.lib.follow.view.fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.weltetia.app.util.image.JDDisplayImageOptions;
import com.weltetia.app.util.image.assist.JDFailReason;
import com.weltetia.app.util.image.listener.JDImageLoadingListener;
import com.weltetia.common.utils.JDImageUtils;

final class FallbackImageListener implements JDImageLoadingListener{
    final NineImageFragment owner;
    final SimpleDraweeView imageView;
    final JDDisplayImageOptions options;

    FallbackImageListener(NineImageFragment owner,SimpleDraweeView imageView,JDDisplayImageOptions options){
        this.owner=owner;
        this.imageView=imageView;
        this.options=options;
    }
    public void onLoadingStarted(String imageUri,View view){
    }

    public void onLoadingFailed(String imageUri,View view,JDFailReason failReason){
        // The failed imageUri is ignored. No listener is passed here, so if the fallback load also
        // fails, this listener does not run again and no retry loop forms.
        JDImageUtils.displayImage(owner.entity.img,imageView,options,false,null,null);
    }

    public void onLoadingComplete(String imageUri,View view,Bitmap bitmap){
    }

    public void onLoadingCancelled(String imageUri,View view){
    }
}

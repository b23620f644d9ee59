/*
 * Runnable that loads the host's entity.imgHD into its highImageView, with a transparent
 * placeholder for an empty URI, during loading and on failure, and reports progress to an
 * ImageLoadStateListener that reaches the host through this task.
 */
package com.jd.lib.follow.view.fragment;

import com.jd.lib.follow.R;
import com.weltetia.app.util.image.JDDisplayImageOptions;
import com.weltetia.common.utils.JDImageUtils;

final class ImageDisplayTask implements Runnable{
    final NineImageFragment host;

    ImageDisplayTask(NineImageFragment host){
        this.host=host;
    }
    public final void run(){
        JDDisplayImageOptions options=new JDDisplayImageOptions();
        options.showImageForEmptyUri(R.mipmap.follow_transparent_placeholder);
        options.showImageOnFail(R.mipmap.follow_transparent_placeholder);
        options.showImageOnLoading(R.mipmap.follow_transparent_placeholder);
        JDImageUtils.displayImage(host.entity.imgHD,host.highImageView,options,false,new ImageLoadStateListener(this),null);
    }
}

// Stand-in for the SDK's image loader: hands the url to Fresco's drawee view, the options to its hierarchy and reports to the listener.
package com.weltetia.common.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.GenericDraweeView;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.ImageInfo;
import com.weltetia.app.util.image.JDDisplayImageOptions;
import com.weltetia.app.util.image.assist.JDFailReason;
import com.weltetia.app.util.image.display.JDRoundedBitmapDisplayer;
import com.weltetia.app.util.image.listener.JDImageLoadingListener;

public class JDImageUtils {
    /** Built-in placeholder, used for placeholder codes and for ids that are no real resource. */
    private static final int PLACEHOLDER_COLOR = 0xFFEEEEEE;

    public static void displayImage(String url, ImageView v) {
        displayImage(url, v, null, false, null, null);
    }

    public static void displayImage(String url, ImageView v, JDDisplayImageOptions o) {
        displayImage(url, v, o, false, null, null);
    }

    public static void displayImage(String url, ImageView v, JDImageLoadingListener l) {
        displayImage(url, v, null, false, l, null);
    }

    public static void displayImage(String url, ImageView v, JDDisplayImageOptions o, boolean b) {
        displayImage(url, v, o, b, null, null);
    }

    public static void displayImage(String url, ImageView v, JDDisplayImageOptions o, JDImageLoadingListener l) {
        displayImage(url, v, o, false, l, null);
    }

    /** b and progress are not used by the stand-in. Only drawee views load images. */
    public static void displayImage(String url, ImageView v, JDDisplayImageOptions o, boolean b,
                                    JDImageLoadingListener l, Object progress) {
        if (!(v instanceof GenericDraweeView)) {
            return;
        }
        GenericDraweeView view = (GenericDraweeView) v;
        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        boolean empty = TextUtils.isEmpty(url);
        if (o != null) {
            Context ctx = view.getContext();
            Drawable loading = drawable(ctx, o.getImageOnLoading(), o.getPlaceholder());
            Drawable placeholder = empty ? drawable(ctx, o.getImageForEmptyUri(), 0) : null;
            if (placeholder == null) {
                placeholder = loading;
            }
            if (placeholder != null) {
                hierarchy.setPlaceholderImage(placeholder);
            }
            Drawable failure = drawable(ctx, o.getImageOnFail(), o.getPlaceholder());
            if (failure != null) {
                hierarchy.setFailureImage(failure);
            }
            JDRoundedBitmapDisplayer displayer = o.getDisplayer();
            if (displayer != null) {
                hierarchy.setRoundingParams(displayer.getRadius() >= JDRoundedBitmapDisplayer.CIRCLE
                        ? RoundingParams.asCircle() : RoundingParams.fromCornersRadius(displayer.getRadius()));
            }
        }
        if (empty) {
            // No request: the hierarchy shows its placeholder (the empty-url image).
            view.setController(null);
            hierarchy.reset();
            if (l != null) {
                l.onLoadingStarted(url, view);
                l.onLoadingComplete(url, view, null);
            }
            return;
        }
        view.setController(Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(url))
                .setOldController(view.getController())
                .setControllerListener(l == null ? null : new ListenerBridge(url, view, l))
                .build());
    }

    /** The drawable for res, a plain placeholder if res is no resource, or null if neither is set. */
    private static Drawable drawable(Context ctx, int res, int placeholderCode) {
        if (res != 0) {
            try {
                return ctx.getResources().getDrawable(res, ctx.getTheme());
            } catch (Resources.NotFoundException e) {
                return new ColorDrawable(PLACEHOLDER_COLOR);
            }
        }
        return placeholderCode != 0 ? new ColorDrawable(PLACEHOLDER_COLOR) : null;
    }

    private static final class ListenerBridge extends BaseControllerListener<ImageInfo> {
        private final String url;
        private final ImageView view;
        private final JDImageLoadingListener listener;
        private boolean finished;

        ListenerBridge(String url, ImageView view, JDImageLoadingListener listener) {
            this.url = url;
            this.view = view;
            this.listener = listener;
        }

        @Override
        public void onSubmit(String id, Object callerContext) {
            listener.onLoadingStarted(url, view);
        }

        @Override
        public void onFinalImageSet(String id, ImageInfo info, Animatable animatable) {
            finished = true;
            Bitmap bitmap = info instanceof CloseableStaticBitmap ? ((CloseableStaticBitmap) info).getUnderlyingBitmap() : null;
            listener.onLoadingComplete(url, view, bitmap);
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            finished = true;
            listener.onLoadingFailed(url, view, new JDFailReason(throwable));
        }

        @Override
        public void onRelease(String id) {
            if (!finished) {
                finished = true;
                listener.onLoadingCancelled(url, view);
            }
        }
    }
}

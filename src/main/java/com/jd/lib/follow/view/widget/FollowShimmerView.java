/*
 * A text label with two modes, chosen by setShimmerText. Shimmer mode shows white text on a
 * shimmer background and sweeps a bitmap back and forth across it; plain mode shows dark text with
 * every digit in red. onSizeChanged builds the sweep geometry and the paint, and onDraw draws the
 * bitmap, moves dstRect by one step and schedules the next frame 100 ms later while shimmer stays
 * on. The bitmap is decoded on attach and in onSizeChanged, and recycled on detach or when plain
 * mode is chosen.
 */
package com.jd.lib.follow.view.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;

import com.jd.lib.follow.R;
import com.weltetia.jdsdk.utils.DPIUtil;

import java.lang.ref.SoftReference;

/**
 * 带闪光效果的标签
 */
public class FollowShimmerView extends AppCompatTextView {

    /**
     * 闪光图片
     */
    private Bitmap shimmerBitmap;
    /**
     * SRC_ATOP draws the shimmer only where the view has already drawn pixels, so the sweep stays
     * inside the background and text.
     */
    private Paint shimmerPaint;
    private Rect srcRect;
    private Rect dstRect;
    /**
     * Left x of dstRect; it bounces between 0 and maxOffset.
     */
    private int offset;
    private int maxOffset;
    /**
     * Starts false, but onDraw sets it true while offset is 0, so the first move is rightward.
     */
    private boolean movingRight;
    private int step;
    private boolean shimmerEnabled;

    /**
     * A soft reference lets the drawable be reclaimed under memory pressure; setShimmerText then
     * loads the resource again.
     */
    private SoftReference<Drawable> backgroundRef;

    public FollowShimmerView(Context context) {
        this(context, null);
    }

    public FollowShimmerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        try {
            backgroundRef = new SoftReference<Drawable>(getResources().getDrawable(R.drawable.follow_shimmer_bg));
        } catch (Resources.NotFoundException e) {
            // ignored
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Geometry depends on the final size, so it is built here. Nothing is set up unless
        // shimmer was already enabled; setShimmerText sets it up at a size already final.
        if(shimmerEnabled) {
            if (shimmerBitmap == null) {
                shimmerBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.jingdou_shimmer);
            }

            // 计算 shimmer layer
            if (shimmerBitmap != null) {
                // Example: width 240 and bitmap width 60 give maxOffset 180 and step 20. A bitmap
                // wider than the view gives a negative maxOffset.
                maxOffset = w - shimmerBitmap.getWidth();
                // 每帧移动宽度的 1/12
                step = w / 12;
                srcRect = new Rect(0, 0, shimmerBitmap.getWidth(), shimmerBitmap.getHeight());
                // The destination uses the view's full height, so the bitmap is scaled vertically
                // to fit.
                dstRect = new Rect(0, 0, shimmerBitmap.getWidth(), h);

                shimmerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                shimmerPaint.setFilterBitmap(true);
                shimmerPaint.setDither(true);
                shimmerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));

                // Draws the view in a software layer so the SRC_ATOP blend combines with the
                // view's own pixels.
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                // Starts the draw loop; onDraw keeps it going.
                postInvalidateDelayed(10);
            }
        }
    }

    public void setShimmerText(String text, boolean shimmer) {
        if (!TextUtils.isEmpty(text)) {
            shimmerEnabled = shimmer;
            // A 20-char text becomes its first 15 chars plus "…". A 15-char text is kept.
            if (text.length() > 15) {
                text = text.substring(0, 15) + "\u2026";
            }
            if (shimmer) {
                if (backgroundRef != null && backgroundRef.get() != null) {
                    setBackgroundDrawable(backgroundRef.get());
                } else {
                    try {
                        setBackgroundResource(R.drawable.follow_shimmer_bg);
                    } catch (Resources.NotFoundException e) {
                        // ignored
                    }
                }
                setTextColor(0xFFFFFFFF);
                setText(text);
                setPadding(DPIUtil.dip2px(10), getPaddingTop(), getPaddingRight(), getPaddingBottom());
                // Sized already, the view may get no onSizeChanged: the shimmer is set up now.
                if (shimmerBitmap == null && getWidth() > 0) {
                    onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
                }
            } else {
                // Example: in "a12b" the two digits become red. Character.isDigit also accepts
                // non-ASCII digits.
                SpannableStringBuilder builder = new SpannableStringBuilder(text, 0, text.length());
                int length = text.length();
                for (int i = 0; i < length; i++) {
                    char c = text.charAt(i);
                    if (Character.isDigit(c)) {
                        builder.setSpan(new ForegroundColorSpan(0xFFFF0000), i, i + 1, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                // Resource 0 clears the background.
                setBackgroundResource(0);
                setTextColor(Color.parseColor("#252525"));
                setText(builder);
                setPadding(DPIUtil.dip2px(5), getPaddingTop(), getPaddingRight(), getPaddingBottom());
                // Plain mode frees the bitmap. It is decoded again when shimmer is turned back on.
                if (shimmerBitmap != null) {
                    shimmerBitmap.recycle();
                    shimmerBitmap = null;
                }
            }
            setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(shimmerEnabled) {
            shimmerBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.jingdou_shimmer);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (shimmerBitmap != null) {
            shimmerBitmap.recycle();
            shimmerBitmap = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(shimmerEnabled && shimmerBitmap != null) {
            canvas.drawBitmap(shimmerBitmap, srcRect, dstRect, shimmerPaint);

            // Trace with maxOffset 180 and step 20: 0, 20, … 180, then back 160 … 0. With step 50
            // it goes 0 … 200, overshooting to 200, then reverses from there.
            if(offset >= maxOffset) {
                movingRight = false;
            }

            if(offset <= 0) {
                movingRight = true;
            }

            if(movingRight) {
                offset += step;
            } else {
                offset -= step;
            }

            dstRect.offsetTo(offset, 0);
            // The loop stops once shimmer is off or the bitmap is null, because no further redraw
            // is posted.
            postInvalidateDelayed(100);
        }
    }

}

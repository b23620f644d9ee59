/*
 * Lays out up to nine square image cells in a 3×3 grid. The constructor builds all nine once, and
 * bindImages decides for each item which cells are visible and which list entry each one shows.
 * Binding walks each cell's FrameLayout tree through bindCell and bindFrame, loading the image
 * with rounded corners, attaching a click listener and setting the count overlay.
 * FollowConfig.adaptiveNineImages switches between two placements: the adaptive one caps smaller
 * sets at three or six cells, the other shows up to nine and moves four images into a 2×2 block.
 */
package com.jd.lib.follow.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.follow.R;
import com.jd.lib.follow.config.FollowConfig;
import com.jd.lib.follow.model.entity.FollowAuthorInfoEntity;
import com.jd.lib.follow.model.entity.NineImageEntity;
import com.weltetia.app.util.image.JDDisplayImageOptions;
import com.weltetia.app.util.image.display.JDRoundedBitmapDisplayer;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.utils.JDImageUtils;
import com.weltetia.sdk.utils.DPIUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

/**
 * <p>
 *  九图类
 * **/
public class NineImg extends GridLayout {

    static long lastTapTime = 0;
    /**
     * <p>
     *     图片缓存句柄
     * **/
    HashMap<String, WeakReference<Bitmap>> bitmapCache = new HashMap<>();

    String sourceId;

    int sourceType;

    BaseActivity activity;
    /**
     * Application context used for every cell view the constructor builds.
     */
    final Context appContext;
    /**
     * <p>
     *     圆角大小
     * **/

    private final int cornerRadius = DPIUtil.dip2px(2);
    
    /**
     * Rounds loaded bitmaps by cornerRadius; bindFrame also sets the same radius on each drawee's
     * rounding params.
     */
    private final JDDisplayImageOptions displayOptions = new JDDisplayImageOptions().displayer(new JDRoundedBitmapDisplayer(cornerRadius));
    /**
     * <p>
     *     构造方法
     * **/
    public NineImg(Context context) {
        this(context, null);
    }

    public NineImg(Context context, AttributeSet attrs) {
        super(context, attrs);
        appContext = context.getApplicationContext();
        /**
         * <p>
         *     每个格子的cell的尺寸
         * **/
        final int cellSize = (DPIUtil.getWidth(context) - DPIUtil.dip2px(40) - 10) / 3;
        // Each square cell, computed above, is the screen width minus 40dp and minus 10px for the
        // two 5px column gaps, split in three. On a 1080px screen where 40dp is 120px, that gives
        // (1080 - 120 - 10) / 3 = 316px.
        setRowCount(3);
        setColumnCount(3);
        final ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(cellSize, cellSize);
        FrameLayout frameLayout;
        GridLayout.LayoutParams glp;
        // Cells 0 to 7 are plain image cells added in row-major order; the ninth is built below
        // with its own overlay.
        for (int i = 0; i < 8; i++) {
            glp = new GridLayout.LayoutParams(lp);
            // Only the middle column (i % 3 == 1) gets 5px side margins and only the middle row (3
            // to 5) gets 5px top and bottom margins, which gives the 5px gaps between cells.
            glp.rightMargin = glp.leftMargin = i % 3 == 1 ? 5 : 0;
            glp.bottomMargin = glp.topMargin = i > 2 && i < 6 ? 5 : 0;
            addView(createImageCell(appContext, i, lp), glp);
        }
        // The ninth cell wraps an image cell and a count overlay in an extra FrameLayout. Index 9
        // keeps createImageCell from adding a second overlay, and bindFrame recurses into the
        // nested frame.
        frameLayout = new FrameLayout(appContext);
        frameLayout.addView(createImageCell(appContext, 9, lp), lp);
        frameLayout.addView(new ImageCountOverlay(appContext), lp);
        addView(frameLayout, new GridLayout.LayoutParams(lp));
    }

    /**
     * <p>
     *     创建一个image的cell
     * **/
    @NonNull
    private static View createImageCell(Context context, int index, ViewGroup.LayoutParams lp) {
        // Drawee first, then the shade view on top. With adaptiveNineImages, cells 2 and 5 also get a
        // count overlay for the three- and six-image layouts.
        FrameLayout frameLayout = new FrameLayout(context);
        SimpleDraweeView draweeView = new SimpleDraweeView(context);
        draweeView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        View v = new View(context);
        v.setBackgroundResource(R.drawable.follow_shade_2dp);
        frameLayout.addView(draweeView);
        frameLayout.addView(v);
        if(FollowConfig.adaptiveNineImages && index < 6 && index % 3 == 2){
            frameLayout.addView(new ImageCountOverlay(context), lp);
        }
        return frameLayout;
    }

    /**
     * <p>
     *     将图片数据绑定到应用的图片上
     *
     * @param imgList 图片展示的信息list
     *
     */
    public final void bindImages(List<NineImageEntity> imgList, FollowAuthorInfoEntity authorInfo, String curPage,
                                 boolean isEmbed, int itemHashCode) {

        // Emptied on every bind, before any image for the new list is requested.
        bitmapCache.clear(); // 清除图片缓存
        View child;
        // Without adaptiveNineImages, four images go to cells 0, 1, 3 and 4 so that they form a
        // 2×2 block; every other cell stays hidden.
        if (!FollowConfig.adaptiveNineImages && imgList.size() == 4 ) { //n=4的形态需要调整图的位置
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setVisibility(GONE);
            }
            child = getChildAt(0);
            bindCell(child, 0, imgList, authorInfo, curPage, isEmbed, itemHashCode);
            child = getChildAt(1);
            bindCell(child, 1, imgList, authorInfo, curPage, isEmbed, itemHashCode);
            // Cell 3 starts the second row but shows list entry 2.
            child = getChildAt(3);
            bindCell(child, 2, imgList, authorInfo, curPage, isEmbed, itemHashCode);
            child = getChildAt(4);
            bindCell(child, 3, imgList, authorInfo, curPage, isEmbed, itemHashCode);
        } else {
            for (int i = 0; i < getChildCount(); i++) {
                child = getChildAt(i);
                if (FollowConfig.adaptiveNineImages) {
                    int listImageSize = imgList.size();
                    // With adaptiveNineImages, 1–5 images show at most three cells and 6–8 show six.
                    // Otherwise up to nine are shown. An empty list falls to the last branch and
                    // hides every cell.
                    if (listImageSize < 6 && listImageSize > 0) { // 少于六图处理逻辑
                        // Five images, for example, bind cells 0 to 2, and the overlay on cell 2
                        // reports the rest.
                        if (i < 3 && i < listImageSize) { // 1,2,3展示逻辑
                            bindCell(child, i, imgList, authorInfo, curPage, isEmbed, itemHashCode);
                        } else {
                            child.setVisibility(GONE);
                        }
                    } else if (listImageSize >= 6 && listImageSize < 9) { // 六图以上处理逻辑
                        // Any count from 6 to 8 binds cells 0 to 5, each reading the list entry at
                        // its own index; the overlay on cell 5 covers the surplus.
                        if (i < 6) {
                            bindCell(child, i, imgList, authorInfo, curPage, isEmbed, itemHashCode);
                        } else {
                            child.setVisibility(GONE);
                        }
                    } else {
                        // Nine or more images fill each cell up to the list size, so only the
                        // first nine appear.
                        if (i < listImageSize) {
                            bindCell(child, i, imgList, authorInfo, curPage, isEmbed, itemHashCode);
                        } else {
                            child.setVisibility(GONE);
                        }
                    }
                } else {
                    // For any count other than four, cell i shows entry i, spare cells are hidden
                    // and entries past the ninth are not shown.
                    if (i < imgList.size()) {
                        bindCell(child, i, imgList, authorInfo, curPage, isEmbed, itemHashCode);
                    } else {
                        child.setVisibility(GONE);
                    }
                }
            }
        }
    }

    private void bindCell(View child, int i, List<NineImageEntity> nineImgs, FollowAuthorInfoEntity userInfo, String curPage, boolean isEmbed, int itemHashCode) {
        // Made visible first, since an earlier bind may have hidden it.
        child.setVisibility(VISIBLE);
        if (child instanceof FrameLayout) {
            bindFrame((FrameLayout) child, i, nineImgs, userInfo, curPage, isEmbed, itemHashCode);
        }
    }

    private void bindFrame(FrameLayout viewGroup, int i, List<NineImageEntity> nineImgs, FollowAuthorInfoEntity userInfo, String curPage, boolean isEmbed, int itemHashCode) {
        // Walks the frame's children in order: the drawee gets the image, nested frames are bound
        // recursively with the same index, and the first count overlay found ends the walk.
        for (int j = 0; j < viewGroup.getChildCount(); j++) {
            View frame = viewGroup.getChildAt(j);
            if (frame instanceof SimpleDraweeView) {
                SimpleDraweeView simpleDraweeView = (SimpleDraweeView) frame;
                // Loads entry i's image with the rounded displayer and a callback that holds this
                // grid.
                JDImageUtils.displayImage(nineImgs.get(i).img, simpleDraweeView, displayOptions, new ImageLoadCallback(this));
                simpleDraweeView.getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(cornerRadius));
                // A new listener on every bind carries the whole list, index i, the page, the
                // embed flag, the item hash and the author info.
                frame.setOnClickListener(new ImageClickListener(this, itemHashCode, nineImgs, i, curPage, isEmbed, userInfo));
            }
            if (frame instanceof FrameLayout) {
                bindFrame((FrameLayout) frame, i, nineImgs, userInfo, curPage, isEmbed, itemHashCode);
            }
            if (frame instanceof ImageCountOverlay) { // 剩余显示
                if(FollowConfig.adaptiveNineImages){
                    // Overlay counts come from the author info's listImageSize, not from the bound
                    // list's size. Under 6, only cell 2 shows it, and only when there are more
                    // than 3; 5 gives 2.
                    if(userInfo.listImageSize < 6){
                        if(userInfo.listImageSize > 3 && i == 2){ //只在第3个显示
                            frame.setVisibility(VISIBLE);
                            ((ImageCountOverlay) frame).setCount(userInfo.listImageSize - 3);
                        }else{
                            frame.setVisibility(GONE);
                        }
                    }else if(userInfo.listImageSize >= 6 && userInfo.listImageSize < 9){
                        // From 6 to 8, only cell 5 shows it, and only when there are more than 6;
                        // 8 gives 2, while exactly 6 hides it.
                        if(userInfo.listImageSize > 6 && i == 5){ //只在第6个显示
                            frame.setVisibility(VISIBLE);
                            ((ImageCountOverlay) frame).setCount(userInfo.listImageSize - 6);
                        }else{
                            frame.setVisibility(GONE);
                        }
                    }else if(userInfo.listImageSize == 9){
                        frame.setVisibility(GONE);
                    }else{ //max
                        // Above nine, only the ninth cell's overlay shows the excess; 14 gives 5.
                        if(i == 8){ //只在第9个显示
                            frame.setVisibility(VISIBLE);
                            ((ImageCountOverlay) frame).setCount(userInfo.listImageSize - 9);
                        }else{
                            frame.setVisibility(GONE);
                        }
                    }
                }else{
                    // Without adaptiveNineImages, only the ninth cell has an overlay. For example, 12
                    // images show 3.
                    if (userInfo.listImageSize > 9) {
                        frame.setVisibility(VISIBLE);
                        ((ImageCountOverlay) frame).setCount(userInfo.listImageSize - 9);
                    } else {
                        frame.setVisibility(GONE);
                    }
                }
                // Stops at the overlay, which is the last child of each frame this class builds.
                break;
            }
        }
    }

    public final void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public final void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public final void setActivity(BaseActivity activity) {
        this.activity = activity;
    }
}

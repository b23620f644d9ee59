/*
 * Tap handler for image cells in two widgets. The NineImg constructor fixes the image list and
 * page data when the listener is made. The grid constructor keeps only the cell index and reads
 * the images and extras from the grid at tap time. onClick first drops taps within 500 ms of the
 * last one, using a static timestamp on NineImg that every listener shares, then opens
 * NineImgMidPageActivity at index.
 */
package com.jd.lib.follow.view.widget;

import android.view.View;

import com.jd.lib.follow.author.util.BitmapCache;
import com.jd.lib.follow.model.entity.FollowAuthorInfoEntity;
import com.jd.lib.follow.model.entity.NineImageEntity;
import com.jd.lib.follow.view.activity.NineImgMidPageActivity;

import java.util.List;

/**
 * Opens the full-screen viewer on the tapped image. For NineImg the loaded bitmaps go to
 * BitmapCache first, so the viewer can show them at once. For NineImageGridLayout the grid's
 * current data is read at tap time, because its cells are reused.
 */
final class ImageClickListener implements View.OnClickListener {
    /**
     * Taps closer than this to the last one are dropped, so a double tap opens one viewer.
     */
    private static final long TAP_INTERVAL = 500;

    final NineImg nineImg;
    final NineImageGridLayout gridLayout;
    final int itemHashCode;
    final List<NineImageEntity> images;
    final int index;
    final String curPage;
    final boolean isEmbed;
    final FollowAuthorInfoEntity authorInfo;

    ImageClickListener(NineImg nineImg, int itemHashCode, List<NineImageEntity> images, int index,
                       String curPage, boolean isEmbed, FollowAuthorInfoEntity authorInfo) {
        this.nineImg = nineImg;
        // Exactly one of nineImg and gridLayout is non-null, and onClick branches on nineImg.
        this.gridLayout = null;
        this.itemHashCode = itemHashCode;
        this.images = images;
        this.index = index;
        this.curPage = curPage;
        this.isEmbed = isEmbed;
        this.authorInfo = authorInfo;
    }

    ImageClickListener(NineImageGridLayout gridLayout, int index) {
        this.nineImg = null;
        this.gridLayout = gridLayout;
        this.itemHashCode = 0;
        this.images = null;
        this.index = index;
        this.curPage = null;
        this.isEmbed = false;
        this.authorInfo = null;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // The timestamp is shared, so a tap on any image within 500 ms of another is dropped: taps
        // at 1000 and 1300 ms open one viewer, taps at 1000 and 1600 ms open two.
        if (now - NineImg.lastTapTime < TAP_INTERVAL) {
            return;
        }
        NineImg.lastTapTime = now;
        if (nineImg != null) {
            // Only this branch hands a cache to BitmapCache; grid taps pass none and an
            // itemHashCode of 0.
            BitmapCache.getInstance().putCache(nineImg.bitmapCache);
            NineImgMidPageActivity.launch(nineImg.activity, index, images, curPage, isEmbed, authorInfo, v, itemHashCode);
        } else {
            // The grid has no list position; source is its event parameter and followTopic its topic flag.
            NineImgMidPageActivity.launch(gridLayout.activity, index, gridLayout.images, gridLayout.source,
                    gridLayout.followTopic, gridLayout.authorInfo, v, 0);
        }
    }
}

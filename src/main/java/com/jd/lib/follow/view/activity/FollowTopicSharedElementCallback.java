/*
 * Picks the shared element for the return transition to the topic list. It reads the activity's
 * reenterExtras for the row position, image index, total image count and share key. It then finds
 * that row's nine-image grid, chooses the cell for the index, and maps the first image view inside
 * that cell to the key. If any of these is missing, nothing is shared.
 */
package com.jd.lib.follow.view.activity;

import android.support.v4.app.SharedElementCallback;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.follow.R;
import com.jd.lib.follow.config.FollowConfig;
import com.jd.lib.follow.view.widget.NineImg;

import java.util.List;
import java.util.Map;

final class FollowTopicSharedElementCallback extends SharedElementCallback {
    final FollowTopicActivity activity;

    FollowTopicSharedElementCallback(FollowTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
        // Without reenterExtras, the names and map passed in are left unchanged.
        if (activity.reenterExtras != null) {
            // 根据大图页返回的位置信息找到对应的图片作为共享元素
            int index = activity.reenterExtras.getInt("index");
            int listItemPosition = activity.reenterExtras.getInt("listItemPosition");
            String shareKey = activity.reenterExtras.getString("shareKey");
            int totalSize = activity.reenterExtras.getInt("totalSize");

            // If no image is found below, both maps stay empty and no element is shared.
            names.clear();
            sharedElements.clear();
            if (activity.listView != null) {
                // Only a laid-out row has a view holder. A row that is off screen gives null, and
                // nothing is shared.
                RecyclerView.ViewHolder vh = activity.listView.getRecyclerView().findViewHolderForAdapterPosition(listItemPosition);
                if (vh != null) {
                    NineImg nineImg = (NineImg) vh.itemView.findViewById(R.id.layout_nine_grid);
                    if (nineImg != null) {
                        View view;
                        // Without adaptive nine images, in a four-image grid, index 2 and index 3 are
                        // read one child later. Index 2 reads child 3 and index 3 reads child 4.
                        if (!FollowConfig.adaptiveNineImages && totalSize == 4 && (index == 2 || index == 3)) {
                            view = nineImg.getChildAt(index + 1);
                        } else {
                            view = nineImg.getChildAt(index);
                        }
                        // The search goes at most two levels deep: a SimpleDraweeView directly in
                        // the cell, or one inside a nested FrameLayout. The first one found is
                        // mapped, and the method returns.
                        if (view instanceof FrameLayout) {
                            for (int i = 0; i < ((FrameLayout) view).getChildCount(); i++) {
                                View childView = ((FrameLayout) view).getChildAt(i);
                                if (childView instanceof SimpleDraweeView) {
                                    sharedElements.put(shareKey, childView);
                                    return;
                                } else if (childView instanceof FrameLayout) {
                                    int j = 0;
                                    while (j < ((FrameLayout) childView).getChildCount()) {
                                        View innerView = ((FrameLayout) childView).getChildAt(j);
                                        if (innerView instanceof SimpleDraweeView) {
                                            sharedElements.put(shareKey, innerView);
                                            return;
                                        }
                                        j++;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

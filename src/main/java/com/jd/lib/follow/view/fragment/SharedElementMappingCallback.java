/*
 * Maps a shared-element transition back into the follow list. From reenterExtras it reads the
 * image index, the adapter position of the list row, the image count and the transition name. It
 * then clears the default mapping and finds that row's nine-image grid. The name is mapped to the
 * first SimpleDraweeView in the chosen grid cell, looking one FrameLayout level deeper if needed.
 * With no extras nothing changes; if a later step finds nothing, both collections stay empty.
 */
package com.jd.lib.follow.view.fragment;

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

final class SharedElementMappingCallback extends SharedElementCallback {
    final FollowFragment fragment;

    SharedElementMappingCallback(FollowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
        if (fragment.reenterExtras != null) {
            int position = fragment.reenterExtras.getInt("index");
            int listLocalPosition = fragment.reenterExtras.getInt("listItemPosition");
            int totalSize = fragment.reenterExtras.getInt("totalSize");
            String name = fragment.reenterExtras.getString("shareKey");
            // Both are cleared before the search, so a failed lookup leaves no shared element
            // rather than the default one.
            names.clear();
            sharedElements.clear();

            if (fragment.listView != null) {
                // findViewHolderForAdapterPosition returns null when that row is not currently
                // laid out, for example when it is scrolled off screen.
                RecyclerView.ViewHolder holder = fragment.listView.getRecyclerView()
                        .findViewHolderForAdapterPosition(listLocalPosition);
                if (holder != null) {
                    NineImg imgGroup = holder.itemView.findViewById(R.id.layout_nine_grid);
                    if (imgGroup != null) {
                        // with four images and the flag off, images 2 and 3 sit one grid cell further
                        if (!FollowConfig.adaptiveNineImages && totalSize == 4
                                && (position == 2 || position == 3)) {
                            // For example, with 4 images index 2 becomes child 3 and index 3
                            // becomes child 4, while indexes 0 and 1 stay as they are.
                            position = position + 1;
                        }

                        View imgLayout = imgGroup.getChildAt(position);
                        // getChildAt gives null for an index past the last child, which fails this
                        // check and ends the search.
                        if (imgLayout instanceof FrameLayout) {
                            // Direct children are scanned in order and the first SimpleDraweeView
                            // wins; a FrameLayout child is searched one level down before the scan
                            // moves on.
                            for (int i = 0; i < ((FrameLayout) imgLayout).getChildCount(); i++) {
                                View imgView = ((FrameLayout) imgLayout).getChildAt(i);
                                if (imgView instanceof SimpleDraweeView) {
                                    sharedElements.put(name, imgView);
                                    return;
                                } else if (imgView instanceof FrameLayout) {
                                    int j = 0;
                                    while (((FrameLayout) imgView).getChildCount() > j) {
                                        View subImgView = ((FrameLayout) imgView).getChildAt(j);
                                        if (subImgView instanceof SimpleDraweeView) {
                                            sharedElements.put(name, subImgView);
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

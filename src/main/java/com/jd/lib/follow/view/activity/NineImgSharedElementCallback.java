/*
 * Makes the image on the current pager page the only shared element for the return transition. Its
 * key is the entity's img and imgHD joined together.
 */
package com.jd.lib.follow.view.activity;

import android.support.v4.app.SharedElementCallback;
import android.view.View;

import com.jd.lib.follow.model.entity.NineImageEntity;
import com.jd.lib.follow.view.fragment.NineImageFragment;

import java.util.List;
import java.util.Map;

/**
 * 共享元素返回时的回调
 */
final class NineImgSharedElementCallback extends SharedElementCallback {
    final NineImgMidPageActivity activity;

    NineImgSharedElementCallback(NineImgMidPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
        // Both are cleared first, so a missing fragment, image view or image list leaves nothing
        // shared.
        names.clear();
        sharedElements.clear();
        // Gets the adapter's item at the current position, cast to the fragment whose image view
        // is shared.
        NineImageFragment fragment = (NineImageFragment) activity.pagerAdapter.instantiateItem(activity.viewPager, activity.viewPager.getCurrentItem());
        if (fragment != null && fragment.getImageView() != null) {
            if (activity.images != null) {
                NineImageEntity entity = activity.images.get(activity.viewPager.getCurrentItem());
                sharedElements.put(entity.img + entity.imgHD, fragment.getImageView());
            }
        }
    }
}

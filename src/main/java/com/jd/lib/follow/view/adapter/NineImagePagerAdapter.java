/*
 * Builds one NineImageFragment per image for a fragment pager, handing each page its entity, its
 * index, the total count and three settings that every page shares. The list and settings are
 * fixed at construction. getCount reports zero for a null list, so getItem only runs with a valid
 * index. The pager calls getItem only for a position that has no live or saved fragment.
 */
package com.jd.lib.follow.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.jd.lib.follow.model.entity.NineImageEntity;
import com.jd.lib.follow.view.fragment.NineImageFragment;

import java.util.List;

/**
 * One NineImageFragment per image of the viewer. A state adapter keeps made pages in a list, so
 * instantiateItem outside an update returns the live page (the shared-element and swipe code
 * rely on that).
 */
public final class NineImagePagerAdapter extends FragmentStatePagerAdapter {
    private final List<NineImageEntity> images;
    private final boolean followTopic;
    private final String eventParams;
    private final String style;

    public NineImagePagerAdapter(FragmentManager fm, List<NineImageEntity> images, boolean followTopic,
                                 String eventParams, String style) {
        super(fm);
        this.images = images;
        this.followTopic = followTopic;
        this.eventParams = eventParams;
        this.style = style;
    }

    /**
     * Each fragment gets its position and the list size, e.g. the third of five images is made
     * with 2 and 5.
     */
    @Override
    public Fragment getItem(int position) {
        return NineImageFragment.newInstance(images.get(position), position, images.size(), followTopic, eventParams, style);
    }

    @Override
    public int getCount() {
        // The activity leaves images null when started without extras.
        return images == null ? 0 : images.size();
    }
}

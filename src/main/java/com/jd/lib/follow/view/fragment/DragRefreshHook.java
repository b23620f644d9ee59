/*
 * Item hook that starts FollowFragment's drag pull-refresh and always returns false to WrapBundle.
 */
package com.jd.lib.follow.view.fragment;

import com.weltetia.common.listui.WrapBundle;

final class DragRefreshHook implements WrapBundle.ItemHook {
    final FollowFragment fragment;

    DragRefreshHook(FollowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean itemHook() {
        fragment.dragPullRefresh();
        return false;
    }
}

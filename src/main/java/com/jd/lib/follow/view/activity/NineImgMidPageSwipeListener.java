/*
 * Swipe listener for the image pager page. A swipe is allowed only on the last page, and a
 * finished swipe runs the jump in jumpEntity and logs a click event.
 */
package com.jd.lib.follow.view.activity;

import com.jd.lib.follow.author.util.AuthorViewHelper;
import com.jd.lib.follow.view.widget.MovableLinearLayout;
import com.weltetia.common.jump.JumpUtil;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class NineImgMidPageSwipeListener implements MovableLinearLayout.SwipeListener {
    final NineImgMidPageActivity activity;

    NineImgMidPageSwipeListener(NineImgMidPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean canSwipe() {
        // With 5 pages, item 4 or higher allows the swipe. The swipe distance is then capped at
        // the right layout's measured width.
        boolean canSwipe = activity.viewPager.getCurrentItem() >= activity.pagerAdapter.getCount() - 1;
        if (canSwipe) {
            activity.movableLayout.setMaxOffset(activity.rightLayout.getMeasuredWidth());
        }
        return canSwipe;
    }

    @Override
    public void onSwiped() {
        // The index parameter is the image count capped at 9, so 12 images give 9. With no images,
        // the parameter is not added.
        if (activity.images != null && activity.images.size() > 0) {
            int imgNum;
            if (activity.images.size() <= 9) {
                imgNum = activity.images.size();
            } else {
                imgNum = 9;
            }
            activity.jumpEntity.addParam("index", imgNum);
        }

        JumpUtil.execJump(activity, activity.jumpEntity, 4);
        // feed_type is 2 for a followed topic and 1 otherwise. It is joined to the tab name in the
        // logged event.
        String feed_type = "1";
        if (activity.followTopic) {
            feed_type = "2";
        }
        JDMtaUtils.onClickWithPageId(activity,
                "DiscoverTopicMerge_MidSlide",
                getClass().getName(),
                activity.eventParams,
                AuthorViewHelper.tabName + "_" + feed_type,
                "DiscoverTopicMerge");
    }
}

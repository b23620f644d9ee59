/*
 * Fills the topic screen's header from a loaded topic entity. The name wrapped in # signs goes to
 * both the label and the title. The author and view count fill their rows, and the banner image
 * loads into the background view.
 */
package com.jd.lib.follow.view.activity;

import android.text.TextUtils;
import android.view.View;

import com.jd.lib.follow.R;
import com.jd.lib.follow.model.entity.FollowTopicEntity;
import com.weltetia.app.util.image.JDDisplayImageOptions;
import com.weltetia.common.listui.Observable;
import com.weltetia.common.utils.JDImageUtils;

final class FollowTopicInfoAction implements Observable.Action<FollowTopicEntity> {
    final FollowTopicActivity activity;

    FollowTopicInfoAction(FollowTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(FollowTopicEntity entity) {
        // A null entity leaves the whole header as it was.
        if (entity != null) {
            String name = "#" + entity.name + "#";
            activity.topicLabel.setText(name);
            // An empty author hides the row. Otherwise the row is shown with the creator prefix.
            if (!TextUtils.isEmpty(entity.author)) {
                activity.authorName.setVisibility(View.VISIBLE);
                activity.authorName.setText("创建者：" + entity.author);
            } else {
                activity.authorName.setVisibility(View.GONE);
            }
            // An empty pv leaves the current count text in place instead of clearing it.
            if (!TextUtils.isEmpty(entity.pv)) {
                activity.pageViewCount.setText("浏览数：" + entity.pv);
            }
            activity.topicTitle.setText(name);
            // The same top background image is shown for an empty URL, for a failed load and while
            // the image loads.
            JDImageUtils.displayImage(entity.banner, activity.authorBackground,
                    new JDDisplayImageOptions()
                            .showImageForEmptyUri(R.mipmap.follow_topic_top_bg)
                            .showImageOnFail(R.mipmap.follow_topic_top_bg)
                            .showImageOnLoading(R.mipmap.follow_topic_top_bg),
                    false);
        }
    }
}

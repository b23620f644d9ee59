/*
 * Binds a vote entry in a list item and reports whether it was shown. bindVote hides the view
 * unless the vote has what it needs, and otherwise sets the title, the icon and a
 * VoteClickListener. VoteImageListener sizes the icon once it loads.
 */
package com.jd.lib.follow.author.util;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.follow.R;
import com.jd.lib.follow.model.entity.FollowAuthorInfoEntity;
import com.weltetia.app.util.image.listener.JDSimpleImageLoadingListener;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.listui.ViewHolder;
import com.weltetia.common.utils.JDImageUtils;
import com.weltetia.sdk.utils.DPIUtil;

/**
 * 投票处理类
 */
public final class VoteViewBinder {

    /**
     * Returns "" when nothing is shown, and "1" when the vote is shown, since only type 1 gets
     * that far.
     */
    public static String bindVote(final BaseActivity activity, final FollowAuthorInfoEntity.Vote vote,
                                  ViewHolder holder, String itemId, String authorId, int style) {
        if (holder == null) {
            return "";
        }
        final View voteView = holder.getView(R.id.vote);
        if (vote == null || vote.type != 1 || vote.jump == null || TextUtils.isEmpty(vote.id)
                || TextUtils.isEmpty(vote.name)) {
            voteView.setVisibility(View.GONE);
            return "";
        }

        voteView.setVisibility(View.VISIBLE);
        // The icon's parent must be a LinearLayout or this cast throws. The icon starts at zero
        // size with no margin, so it takes no room until it has loaded.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.getView(R.id.vote_img).getLayoutParams();
        params.height = 0;
        params.width = 0;
        params.rightMargin = 0;
        holder.getView(R.id.vote_img).setLayoutParams(params);
        JDImageUtils.displayImage(vote.icon, (SimpleDraweeView) holder.getView(R.id.vote_img), new VoteImageListener());
        ((TextView) holder.getView(R.id.vote_title)).setText(vote.name);

        voteView.setOnClickListener(new VoteClickListener(activity, vote, authorId, itemId, style));

        return vote.type + "";
    }

    private static final class VoteImageListener extends JDSimpleImageLoadingListener {

        /**
         * After a load the icon becomes a 15dp square with a 6.5dp right margin before the title;
         * a failed load keeps it collapsed.
         */
        @Override
        public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (view != null) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                params.width = DPIUtil.dip2px(15f);
                params.height = DPIUtil.dip2px(15f);
                params.rightMargin = DPIUtil.dip2px(6.5f);
                view.setLayoutParams(params);
            }
        }
    }
}

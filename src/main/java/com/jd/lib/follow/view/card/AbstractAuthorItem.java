/*
 * Base for author cards: every bind records the card's style and id with the read-id collector,
 * and bindAuthorHeader fills the head icon, update time and author name. The header method reads
 * the current visibility of the follow button and the author tag to decide how wide the name may
 * grow, so those views must be set up before it runs; BigImageAuthorItem calls it last in its
 * bind.
 */
package com.jd.lib.follow.view.card;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.follow.R;
import com.jd.lib.follow.author.util.AuthorViewHelper;
import com.jd.lib.follow.author.util.ReadIdCollector;
import com.jd.lib.follow.model.entity.FollowAuthorInfoEntity;
import com.weltetia.common.listui.ViewHolder;
import com.weltetia.common.widget.custom.contentutils.ContentCommonUtil;
import com.weltetia.jdsdk.utils.FontsUtil;
import com.weltetia.sdk.utils.DPIUtil;

public abstract class AbstractAuthorItem extends AbstractFollowItem {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Context mContext) {
        bindEntity((ViewHolder) holder, mContext);
    }

    public void bindEntity(ViewHolder holder, Context mContext) {
        // Null data is not recorded; the collector receives style and id as a pair.
        if (data != null) {
            ReadIdCollector.getInstance().addId(data.style, data.id);
        }
    }

    /**
     * Requires non-null data, since the entity's fields are read without a check.
     */
    final void bindAuthorHeader(ViewHolder holder) {
        FollowAuthorInfoEntity entity = data;
        SimpleDraweeView headIcon = holder.getView(R.id.head_icon);
        TextView author = holder.getView(R.id.author);
        TextView time = holder.getView(R.id.tv_update_time);
        AuthorViewHelper.displayAuthorImage(entity.authorPic,headIcon,0);
        FontsUtil.changeTextFont(time,4098);
        ContentCommonUtil.setViewVisible(time, data.showTime);
        boolean gone = true;
        View concernView = holder.getView(R.id.btn_follow);
        // Only a follow button that exists and is VISIBLE reserves 65 dp; INVISIBLE counts the
        // same as GONE.
        if (concernView != null && concernView.getVisibility() == View.VISIBLE) {
            gone = false;
        }
        int concernWidth = gone ? 0 : 65;
        int tagWidth = 0;
        int deviceWidth = DPIUtil.getWidth(holder.itemView.getContext());
        TextView authorTagText = holder.getView(R.id.tv_author_tag);
        SimpleDraweeView iconImageView = holder.getView(R.id.sv_author_tag);
        // A visible text tag takes precedence over the icon: its measured pixel width is converted
        // to dp plus 15, while a visible icon reserves a flat 75 dp.
        if (authorTagText != null && authorTagText.getVisibility() == View.VISIBLE) {

            String text = authorTagText.getText().toString();

            float width = authorTagText.getPaint().measureText(text);

            tagWidth = DPIUtil.px2dip(width) + 15;

        } else if (iconImageView != null && iconImageView.getVisibility() == View.VISIBLE) {
            tagWidth = 75;
        }
        // Example: with the follow button visible and only the icon tag shown, the reserve is 93 +
        // 75 + 65 = 233 dp, converted to pixels and subtracted from the screen width.
        author.setMaxWidth(deviceWidth - DPIUtil.dip2px(93 + tagWidth + concernWidth));
        author.setText(entity.authorName);
    }
}

package com.jd.lib.follow.view.card.detail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.lib.follow.R;
import com.jd.lib.follow.model.entity.match.MatchDescriptionEntity;
import com.jd.lib.follow.model.entity.match.MatchEntity;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.listui.AListItem;
import com.weltetia.common.listui.ViewHolder;
import com.weltetia.common.widget.custom.CusTextUtils;

/**
 * Detail floor: the article's title and subtitle, then its body in the article's style. Style 2
 * shows only the image blocks; any other style (1) interleaves text and images in order.
 */
public final class MatchDetailItem extends AListItem<MatchEntity, ViewHolder> {
    final BaseActivity activity;

    public MatchDetailItem(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Context context) {
        ViewHolder holder = (ViewHolder) viewHolder;
        if (data == null) {
            return;
        }
        CusTextUtils.showOrEmptyGone((TextView) holder.getView(R.id.tv_match_detail_title), data.title);
        CusTextUtils.showOrEmptyGone((TextView) holder.getView(R.id.tv_match_detail_subtitle), data.subTitle);
        LinearLayout body = (LinearLayout) holder.getView(R.id.ll_match_detail_body);
        body.removeAllViews();
        if (data.description != null) {
            for (MatchDescriptionEntity block : data.description) {
                // 纯图样式: text blocks are skipped.
                if (data.style == 2 && (block == null || block.type != 4)) {
                    continue;
                }
                View view = MatchHeadItem.buildBlock(activity, block);
                if (view != null) {
                    body.addView(view);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.match_item_detail;
    }
}

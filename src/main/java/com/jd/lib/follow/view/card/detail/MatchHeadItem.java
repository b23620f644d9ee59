/*
 * Builds the head floor: gathers the pages for a square image pager and hands them to a fresh
 * MatchHeadPagerAdapter, which also drives the position indicator, then shows the anchor document.
 * The page list holds the optional anchor image followed by each type-4 block with a non-empty
 * image, in block order. The block content objects themselves go to the adapter, so their SKU tags
 * come along. Each bind replaces the adapter and its page listener.
 */
package com.jd.lib.follow.view.card.detail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.lib.follow.R;
import com.jd.lib.follow.model.entity.match.DescriptionContentEntity;
import com.jd.lib.follow.model.entity.match.FloorMatchHeadEntity;
import com.jd.lib.follow.model.entity.match.MatchDescriptionEntity;
import com.jd.lib.follow.view.widget.MatchHeadViewPager;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.listui.AListItem;
import com.weltetia.common.listui.ViewHolder;
import com.weltetia.jdsdk.utils.DPIUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Head floor of the detail page: a square pager with the anchor image and every image block (each
 * with its SKU tags), then the anchor document. The text is the detail floor's.
 */
public final class MatchHeadItem extends AListItem<FloorMatchHeadEntity, ViewHolder> {
    final BaseActivity activity;

    public MatchHeadItem(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Context context) {
        ViewHolder holder = (ViewHolder) viewHolder;
        if (data == null) {
            return;
        }
        // Page 0 is the anchor image without tags, then one page per image block.
        List<DescriptionContentEntity> pages = new ArrayList<>();
        // The anchor entity carries only img, so that page never has tags.
        if (!TextUtils.isEmpty(data.anchorImg)) {
            DescriptionContentEntity anchor = new DescriptionContentEntity();
            anchor.img = data.anchorImg;
            pages.add(anchor);
        }
        if (data.matchDescriptionEntities != null) {
            for (MatchDescriptionEntity block : data.matchDescriptionEntities) {
                // For example, an anchor image plus blocks of types 1, 4, 4, where the last image
                // is empty, gives two pages.
                if (block != null && block.type == 4 && block.content != null && !TextUtils.isEmpty(block.content.img)) {
                    pages.add(block.content);
                }
            }
        }
        MatchHeadViewPager pager = (MatchHeadViewPager) holder.getView(R.id.vp_match_head);
        TextView indicator = (TextView) holder.getView(R.id.tv_match_head_indicator);
        View pagerLayout = holder.getView(R.id.fl_match_head_pager);
        // With no pages the whole pager area is hidden, but the adapter is still set with the
        // empty list.
        pagerLayout.setVisibility(pages.isEmpty() ? View.GONE : View.VISIBLE);
        // Square pages, as wide as the screen.
        ViewGroup.LayoutParams params = pager.getLayoutParams();
        // MatchHeadPagerAdapter places its tags on the same DPIUtil.getWidth() value, so the page
        // height and the tag positions stay in step.
        params.height = DPIUtil.getWidth();
        pager.setLayoutParams(params);
        MatchHeadPagerAdapter adapter = new MatchHeadPagerAdapter(activity, pages, indicator);
        // Clearing first removes the previous bind's adapter as a listener; otherwise that old
        // adapter would still receive page changes.
        pager.clearOnPageChangeListeners();
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(adapter);
        // Setting an adapter does not report the first page, so the indicator is set by hand. With
        // no pages it is hidden and reads "1/0".
        adapter.onPageSelected(0);

        TextView document = (TextView) holder.getView(R.id.tv_match_head_document);
        document.setVisibility(TextUtils.isEmpty(data.anchorDocument) ? View.GONE : View.VISIBLE);
        document.setText(data.anchorDocument);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.match_item_head;
    }
}

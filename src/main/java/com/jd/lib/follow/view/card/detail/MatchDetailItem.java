/*
 * Fills the detail floor: binds the title and subtitle, then rebuilds the body container from
 * data.description on every bind. Each block becomes a view through buildBlock, and null results
 * are dropped. buildBlock is static and needs only a context and a block, so its styling depends
 * on the block type alone. In style 2 only non-null blocks of type 4 reach buildBlock.
 */
package com.jd.lib.follow.view.card.detail;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.follow.R;
import com.jd.lib.follow.model.entity.match.MatchDescriptionEntity;
import com.jd.lib.follow.model.entity.match.MatchEntity;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.listui.AListItem;
import com.weltetia.common.listui.ViewHolder;
import com.weltetia.common.utils.JDImageUtils;
import com.weltetia.common.widget.custom.CusTextUtils;
import com.weltetia.jdsdk.utils.DPIUtil;

/**
 * Detail floor: the article's title and subtitle, then its body in the article's style. Style 2
 * shows only the image blocks; any other style (1) interleaves text and images in order.
 */
public final class MatchDetailItem extends AListItem<MatchEntity, ViewHolder> {
    /**
     * Used as the context for the block views.
     */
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
        // The body is cleared first so a rebind of a recycled holder does not add the blocks a
        // second time.
        body.removeAllViews();
        if (data.description != null) {
            for (MatchDescriptionEntity block : data.description) {
                // 纯图样式: text blocks are skipped.
                if (data.style == 2 && (block == null || block.type != 4)) {
                    continue;
                }
                // Blocks keep their list order. For example, types 1, 3, 4 give a title, a
                // paragraph and an image in that order, while style 2 keeps only the image.
                View view = buildBlock(activity, block);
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

    /**
     * One description block as a view: type 1 first-level title, 2 second-level title, 3 body
     * text, 5 tag (shown as "#text"), 4 a square image. Other types and blocks without content give
     * null.
     */
    static View buildBlock(Context context, MatchDescriptionEntity block) {
        // A null block or null content gives no view, so one bad entry does not stop the rest.
        if (block == null || block.content == null) {
            return null;
        }
        // Type 4 is tested before the range check, so an image block needs only a non-empty img,
        // and its text is never read.
        if (block.type == 4) {
            if (TextUtils.isEmpty(block.content.img)) {
                return null;
            }
            SimpleDraweeView image = new SimpleDraweeView(context);
            // Aspect ratio 1 makes the image as tall as it is wide.
            image.setAspectRatio(1f);
            image.setPadding(0, DPIUtil.dip2px(8), 0, 0);
            JDImageUtils.displayImage(block.content.img, image);
            return image;
        }
        // From here on, only types 1, 2, 3 and 5 with non-empty text go forward. For example, type
        // 6, or type 3 with empty text, returns null.
        if (block.type < 1 || block.type > 5 || TextUtils.isEmpty(block.content.text)) {
            return null;
        }
        TextView text = new TextView(context);
        // Text sizes use setTextSize's default sp unit. The top-only padding, converted from dp,
        // spaces the blocks apart.
        switch (block.type) {
            case 1:
                text.setTextSize(18);
                text.setTypeface(Typeface.DEFAULT_BOLD);
                text.setTextColor(0xFF1A1A1A);
                text.setPadding(0, DPIUtil.dip2px(14), 0, 0);
                break;
            case 2:
                text.setTextSize(16);
                text.setTypeface(Typeface.DEFAULT_BOLD);
                text.setTextColor(0xFF333333);
                text.setPadding(0, DPIUtil.dip2px(10), 0, 0);
                break;
            case 3:
                text.setTextSize(14);
                text.setTextColor(0xFF666666);
                text.setLineSpacing(0, 1.3f);
                text.setPadding(0, DPIUtil.dip2px(8), 0, 0);
                break;
            // Only type 5 can reach this branch, since type 4 returned earlier and all other types
            // were rejected.
            default:
                text.setTextSize(12);
                text.setTextColor(0xFFFF4A7D);
                text.setPadding(0, DPIUtil.dip2px(8), 0, 0);
                break;
        }
        // Only tags get the "#" prefix, e.g. text "summer" becomes "#summer".
        text.setText(block.type == 5 ? "#" + block.content.text : block.content.text);
        return text;
    }
}

/*
 * List card for a topic. bindEntity queues an event, then binds the background and topic images,
 * watcher count, title, a rotating list of article titles, and up to two child-topic tags. The
 * tags are laid out in rows that wrap by measured text width. Click listeners for the card and
 * each tag hold this item and call getTopicWallMtaParam, which builds the event parameter from the
 * bound data.
 */
package com.jd.lib.follow.view.card;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.follow.R;
import com.jd.lib.follow.model.entity.FollowAuthorInfoEntity;
import com.jd.lib.follow.view.widget.JDViewFlipper;
import com.weltetia.app.util.image.JDDisplayImageOptions;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.entity.JumpEntity;
import com.weltetia.common.listui.ViewHolder;
import com.weltetia.common.utils.ImageUtil;
import com.weltetia.common.utils.JDImageUtils;
import com.weltetia.common.widget.custom.CustomMtaUtil;
import com.weltetia.jdsdk.mta.MtaManager;
import com.weltetia.sdk.utils.DPIUtil;

import java.util.List;

/**
 * 话题Item
 */
public final class TopicItem extends AbstractAuthorItem {
    /**
     * activity and bgImage are package-private because the click and image listeners in this
     * package read them.
     */
    BaseActivity activity;
    SimpleDraweeView bgImage;// 背景大图
    private View cardView;//卡片整体
    private SimpleDraweeView topicImage;//话题图
    private TextView titleView;//话题标题
    private TextView numsView;//话题围观人数
    private LinearLayout childTopicsLayout;//子话题
    private JDViewFlipper flipper;

    public TopicItem(BaseActivity activity, int position) {
        this.activity = activity;
        // position is inherited from AbstractAuthorItem. TopicWallClickListener reports it with
        // the suffix "_5".
        this.position = position;
    }

    // 话题墙点击打点参数，clickType：1 卡片，2 子话题
    String getTopicWallMtaParam(int clickType) {
        // The last argument summarizes the child tags using only the first two. No tags gives "",
        // one gives "id#", and two or more give "id1#id2", e.g. tags 7, 9, 11 yield "7#9".
        return CustomMtaUtil.zuhe(
                data.tagId,
                data.title,
                data.contentId,
                data.style,
                clickType,
                data.childtags != null && data.childtags.size() > 0
                        ? data.childtags.size() == 1
                        ? data.childtags.get(0).tagId + "#"
                        : data.childtags.get(0).tagId + "#" + data.childtags.get(1).tagId
                        : ""
        );
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Context context) {
        bindEntity((ViewHolder) holder, context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View view) {
            return new ViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fx_follow_item_topic;
    }

    @Override
    public void bindEntity(ViewHolder holder, Context context) {
        super.bindEntity(holder, context);

        // The superclass binding runs before this check, so it runs even when holder or data is
        // null. Only this class's views are skipped.
        if (holder == null || data == null) {
            return;
        }

        // MTA打点
        MtaManager.getInstance().add("com.jd.lib.follow.view.fragment.FollowFragment.topic", CustomMtaUtil.zuheWithFu("$",
                data.tagId,
                data.title,
                data.contentId,
                data.style,
                data.childtags != null && data.childtags.size() > 0
                        ? data.childtags.size() == 1
                        ? data.childtags.get(0).tagId + "#"
                        : data.childtags.get(0).tagId + "#" + data.childtags.get(1).tagId
                        : ""
        ));

        cardView = holder.getView(R.id.card_floor);
        topicImage = holder.getView(R.id.sdv_topic);
        titleView = holder.getView(R.id.tv_topic_title);
        numsView = holder.getView(R.id.tv_topic_nums);
        childTopicsLayout = holder.getView(R.id.ll_child_topics);
        bgImage = holder.getView(R.id.follow_list_topic_item_bg_img);
        flipper = holder.getView(R.id.view_flipper);

        // The background shows only when a URL exists. TopicImageListener hides it again if the
        // load fails or is cancelled.
        if (!TextUtils.isEmpty(data.bgImgUrl)) {
            bgImage.setVisibility(View.VISIBLE);
            JDImageUtils.displayImage(data.bgImgUrl, bgImage, new TopicImageListener(this));
        } else {
            bgImage.setVisibility(View.GONE);
        }

        JDImageUtils.displayImage(data.topicImg, topicImage,
                new JDDisplayImageOptions().setPlaceholder(19));

        // The watcher count is hidden when missing or exactly "0". Otherwise pvStr "350" shows
        // "350人围观".
        if (TextUtils.isEmpty(data.pvStr) || TextUtils.equals("0", data.pvStr)) {
            numsView.setVisibility(View.GONE);
        } else {
            numsView.setVisibility(View.VISIBLE);
            numsView.setText(data.pvStr + "人围观");
        }

        titleView.setText(data.title);

        cardView.setOnClickListener(new TopicWallClickListener(this));

        setupFlipper();

        if (data.childtags != null && data.childtags.size() > 0) {
            childTopicsLayout.setVisibility(View.VISIBLE);
            if (data.childtags.size() > 0) {
                // Only the first two child topics are rendered, e.g. four tags render tags 0 and
                // 1. This matches the two ids used in the event parameters.
                if (data.childtags.size() > 2) {
                    addChildTopics(data.childtags.subList(0, 2));
                } else {
                    addChildTopics(data.childtags);
                }
            }
        } else
            childTopicsLayout.setVisibility(View.GONE);
    }

    //优质文章资源位
    private void setupFlipper() {
        // Without titles the flipper is emptied and stopped.
        if (data.materialTitles == null || data.materialTitles.size() == 0) {
            flipper.removeAllViews();
            flipper.stopFlipping();
            return;
        }

        if (flipper == null) {
            flipper = new JDViewFlipper(activity);
        }

        // Clearing first stops views from an earlier bind piling up when a recycled row is bound
        // again.
        flipper.removeAllViews();
        flipper.stopFlipping();
        for (String title : data.materialTitles) {
            View view = null;
            // Empty titles get no view, so the flipper can hold fewer views than materialTitles
            // has entries.
            if (!TextUtils.isEmpty(title)) {
                view = ImageUtil.inflate(activity.getApplicationContext(), R.layout.fx_follow_topic_flipper_item_view, null);

                TextView titleTextView = (TextView) view.findViewById(R.id.view_flipper_item_view_title);
                // Caps the title width at screen width minus 165dp, e.g. 1080px at density 3 gives
                // 1080 - 495 = 585px.
                titleTextView.setMaxWidth(DPIUtil.getWidth(activity) - com.weltetia.jdsdk.utils.DPIUtil.dip2px(165.0F));
                titleTextView.setText(title);
            }

            if (view != null) {
                flipper.addView(view);
            }
        }
        // Rotation starts only with two or more entries in materialTitles, every 2000 ms, sliding
        // in from the bottom and out through the top. A single title stays static.
        if (data.materialTitles.size() > 1) {
            flipper.setInAnimation(activity, R.anim.in_animation_bottom);
            flipper.setOutAnimation(activity, R.anim.out_animation_top);
            flipper.setFlipInterval(2000);
            flipper.startFlipping();
        }
    }

    /**
     * Lays tags out as TextViews in horizontal rows inside childTopicsLayout. A new row starts
     * when the running width reaches maxWidth.
     */
    private void addChildTopics(List<FollowAuthorInfoEntity.Topics> topics) {
        childTopicsLayout.removeAllViews();

        // Measuring with a TextView built by createChildTextView keeps the measurements on the
        // same 13dp text settings as the real tags.
        TextPaint textPaint = createChildTextView().getPaint();
        // Each tag's footprint is its text width plus 16dp padding plus the 5dp right margin,
        // measured against screen width minus 46dp.
        int maxWidth = com.weltetia.jdsdk.utils.DPIUtil.getWidth() - com.weltetia.jdsdk.utils.DPIUtil.dip2px(46.0F);
        int horMargin = com.weltetia.jdsdk.utils.DPIUtil.dip2px(5.0F);
        float topicPadding = com.weltetia.jdsdk.utils.DPIUtil.dip2px(16.0F) + horMargin;
        float totalWidth = 0;
        float topicWidth = 0;
        LinearLayout ll = new LinearLayout(childTopicsLayout.getContext());
        childTopicsLayout.addView(ll);
        for (int i = 0; i < topics.size(); i++) {
            String topicText = topics.get(i).name;
            JumpEntity jump = topics.get(i).jump;
            if (TextUtils.isEmpty(topicText))
                continue;

            topicWidth = textPaint.measureText(topicText);
            float width = topicWidth + topicPadding; //padding + margin
            TextView textView = createChildTextView();
            textView.setText(topicText);
            textView.setOnClickListener(new TopicTagClickListener(this, jump));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, horMargin, 0);
            textView.setLayoutParams(layoutParams);
            // Example at density 3 on a 1080px screen: maxWidth is 1080 - 138 = 942 and each
            // footprint is text + 63px. Two tags with 500px text: the first totals 563, and the
            // second reaches 1126 ≥ 942, so it moves to a new row where the total restarts at 563.
            totalWidth += width;

            if (totalWidth >= maxWidth && i < topics.size()) {
                ll = new LinearLayout(childTopicsLayout.getContext());
                totalWidth = 0;
                totalWidth += width;

                // Between rows a full-width View 10dp high is inserted as spacing. If the very
                // first tag alone overflows, no spacer is added and that tag lands in a second row
                // after the empty first one.
                if (i != 0) {
                    View v = new View(childTopicsLayout.getContext());
                    v.setBackgroundColor(0xFF0000);
                    childTopicsLayout.addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, com.weltetia.jdsdk.utils.DPIUtil.dip2px(10.0F)));
                }

                childTopicsLayout.addView(ll);
            }
            ll.addView(textView);
        }
    }

    /**
     * Measuring and rendering both use this builder, so their text settings are identical.
     */
    private TextView createChildTextView() {
        TextView textView = new TextView(childTopicsLayout.getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        textView.setTextColor(Color.parseColor("#d04a4c"));
        textView.setBackgroundResource(R.drawable.child_topic_bg);
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }
}

/*
 * Binds the related-articles floor. The title comes from RelatedSkuItem.bindFloorTitle with this
 * floor's style and string resource, and the article rows are rebuilt from similarArticle on every
 * bind. Each row carries its RelatedArticleEntity as the view tag, which onClick reads to jump.
 * The exposed flag limits exposure recording to one bind, so scrolling the floor back into view
 * does not record the articles again.
 */
package com.jd.lib.follow.view.card.detail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.follow.R;
import com.jd.lib.follow.author.util.AuthorViewHelper;
import com.jd.lib.follow.model.entity.match.FloorRelatedArticleEntity;
import com.jd.lib.follow.model.entity.match.RelatedArticleEntity;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.jump.JumpUtil;
import com.weltetia.common.listui.AListItem;
import com.weltetia.common.listui.ViewHolder;
import com.weltetia.common.utils.JDImageUtils;
import com.weltetia.common.widget.custom.CusTextUtils;
import com.weltetia.common.widget.custom.CustomMtaUtil;
import com.weltetia.common.widget.custom.ExposureUtil;

/**
 * Related articles floor (相关文章): the floor title, then one row per article with its index
 * image, title and author. A tap jumps to the article. Each article is recorded once under
 * "DiscoverOutfit_RelatedOutfitExpo", which MatchDetailActivity reports in onStop.
 */
public final class RelatedArticleItem extends AListItem<FloorRelatedArticleEntity, ViewHolder> implements View.OnClickListener {
    final BaseActivity activity;
    /**
     * Per item instance; set after the first bind that reaches the article loop.
     */
    private boolean exposed;

    public RelatedArticleItem(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Context context) {
        ViewHolder holder = (ViewHolder) viewHolder;
        if (data == null) {
            return;
        }
        RelatedSkuItem.bindFloorTitle(holder, AuthorViewHelper.buildFloorTitle(data.similarArticleStyle, activity.getString(R.string.match_related_article_title)));
        LinearLayout articles = (LinearLayout) holder.getView(R.id.ll_related_articles);
        // Rows are removed before the null check, so an entity whose list became null shows no
        // stale rows.
        articles.removeAllViews();
        if (data.similarArticle == null) {
            // Returning here leaves exposed false, so a later bind that has articles still records
            // them.
            return;
        }
        // An indexed loop, because the 1-based place comes from i.
        for (int i = 0; i < data.similarArticle.size(); i++) {
            RelatedArticleEntity article = data.similarArticle.get(i);
            // A null entry is skipped but still counts toward the place: [null, A] records A as
            // place 2.
            if (article == null) {
                continue;
            }
            View item = LayoutInflater.from(activity).inflate(R.layout.match_item_related_article_entry, articles, false);
            // Both image paths are prefixed with imghost when one is present.
            JDImageUtils.displayImage(RelatedSkuItem.imageUrl(data.imghost, article.indexImage), (SimpleDraweeView) item.findViewById(R.id.iv_related_article_image));
            ((TextView) item.findViewById(R.id.tv_related_article_title)).setText(article.title);
            AuthorViewHelper.displayAuthorImage(RelatedSkuItem.imageUrl(data.imghost, article.authorPic), (SimpleDraweeView) item.findViewById(R.id.iv_related_article_author), 1);
            CusTextUtils.showOrEmptyGone((TextView) item.findViewById(R.id.tv_related_article_author), article.authorName);
            // Rows are inflated fresh on every bind, and each carries its own entity for onClick.
            item.setTag(article);
            item.setOnClickListener(this);
            articles.addView(item);
            // Recorded on the first bind only, as article id and 1-based place, e.g. "77_1".
            if (!exposed) {
                ExposureUtil.getInstance().add("DiscoverOutfit_RelatedOutfitExpo", CustomMtaUtil.zuhe(article.id, i + 1));
            }
        }
        // Set after the loop, so every article of that first bind is recorded before the flag
        // stops further records.
        exposed = true;
    }

    @Override
    public void onClick(View v) {
        // The tag is always a RelatedArticleEntity, since only article rows get this listener.
        JumpUtil.execJump(activity, ((RelatedArticleEntity) v.getTag()).jump, 4);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.match_item_related_article;
    }
}

/*
 * Builds one analytics record per feed card and queues it with MtaManager under the follow
 * fragment's page name. The three public report methods differ only in the action, vote id and
 * position they pass to reportEvent. reportEvent joins them with "$" through CustomMtaUtil,
 * together with the card's fields, source tag, topic count, the first image's promotion price type
 * and the sku-image flag. The bound entity comes from data, which must be set before any report
 * call.
 */
package com.jd.lib.follow.view.card;

import android.text.TextUtils;

import com.jd.lib.follow.author.util.AuthorViewHelper;
import com.jd.lib.follow.model.entity.FollowAuthorInfoEntity;
import com.weltetia.common.listui.AListItem;
import com.weltetia.common.listui.ViewHolder;
import com.weltetia.common.widget.custom.CustomMtaUtil;
import com.weltetia.jdsdk.mta.MtaManager;

public abstract class AbstractFollowItem extends AListItem<FollowAuthorInfoEntity, ViewHolder> {

    /**
     * 默认上报
     */
    public final void reportDefault(){
        reportEvent("", "",0);
    }

    /**
     * 带位置上报
     */
    public final void reportWithPosition(int position){
        reportEvent("", "",position);
    }

    /**
     * 带动作和投票id上报
     */
    public final void reportWithVote(String action,int position) {
        reportEvent(action,data.vote==null ? "" :data.vote.id,position);
    }

    /**
     * The price type falls back to 0 when listImages is null, empty or starts with null; voteId is
     * empty unless reportWithVote finds a vote.
     */
    private void reportEvent(String action, String voteId, int position) {
        MtaManager.getInstance().add("com.jd.lib.follow.view.fragment.FollowFragment", CustomMtaUtil.zuheWithFu("$", data.id, "", "",
                getSourceTag(), data.style, data.isRec, data.appearance,
                getTopicCount(), action, data.listImages!=null && data.listImages.size()>0 && data.listImages.get(0)!=null ? data.listImages.get(0).promotionPriceType : 0, position, voteId,skuImageFlag(data)));
    }

    /**
     * Returns 1 only with three or more sku images, so 3 gives 1 and 2 gives 0; a null entity or
     * null list gives 0.
     */
    static int skuImageFlag(FollowAuthorInfoEntity entity){
        return entity != null && entity.skuImages != null && entity.skuImages.size() >= 3 ? 1 : 0;
    }

    /**
     * 话题数量
     */
    public final int getTopicCount() {
        return data.topicList == null ? 0 : data.topicList.size();
    }

    /**
     * 来源标识
     */
    public final String getSourceTag() {
        //如果是卡片销售数据，展示为空
        if(TextUtils.isEmpty(data.cardSlogan)) {
            // A card slogan always yields empty, and followPlan 2 takes precedence over isRec.
            if (AuthorViewHelper.followPlan == 2){
                return data.clk;
            } else if (data.isRec == 1) {
                return AuthorViewHelper.recClk;
            }
        }
        return "";
    }
}

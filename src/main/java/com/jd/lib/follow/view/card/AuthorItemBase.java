/*
 * Gives author card subclasses shared analytics reporting and follow-button binding; all of it
 * reads the inherited data and the package-level fields activity, moduleIndex, pageId and
 * followState. Each report checks isTopicPage first, so the same user action logs a DiscoverTopic
 * event on the topic page and a DiscoverFollow event anywhere else. On the follow page, a card
 * slogan switches talent and article clicks to operation events labelled with moduleIndex.
 * bindFollowButton attaches a TopicFollowObserver that writes followState back, and the next bind
 * passes the stored state to the button.
 */
package com.jd.lib.follow.view.card;

import android.text.TextUtils;
import android.view.View;

import com.jd.lib.follow.R;
import com.jd.lib.follow.author.util.AuthorViewHelper;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.jump.JumpUtil;
import com.weltetia.common.listui.ViewHolder;
import com.weltetia.common.widget.custom.CustomMtaUtil;
import com.weltetia.common.widget.custom.ExposureUtil;
import com.weltetia.common.widget.custom.FXUnifyFollowBtn;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.jdsdk.utils.SharedPreferencesUtil;

public abstract class AuthorItemBase extends AbstractAuthorItem {
    BaseActivity activity;
    int followState = 0;
    int moduleIndex;
    String pageId;

    final boolean isTopicPage() {
        // TextUtils.equals returns false when only pageId is null, so a null pageId counts as the
        // follow page.
        return TextUtils.equals("DiscoverTopic", pageId);
    }

    /**
     * Exposure entries go to the shared ExposureUtil instance, with their four fields joined by
     * zuheWithFu using a dollar sign.
     */
    final void reportExposure() {
        ExposureUtil.getInstance().add("DiscoverTopic_ArticleExpo",
                CustomMtaUtil.zuheWithFu("$", new Object[]{data.id, data.style, data.subPosition, data.appearance}));
    }

    final void reportComment() {
        if (isTopicPage()) {
            JDMtaUtils.onClickWithPageId(activity, "DiscoverTopic_Comment", activity.getClass().getName(),
                    data.id + "_" + data.style + "_" + data.subPosition + "_" + data.isRec, pageId);
        } else {
            JDMtaUtils.onClickWithPageId(activity, "DiscoverFollow_Comment", activity.getClass().getName(),
                    data.id + "_" + data.style + "_" + data.subPosition + "_" + data.isRec, pageId);
        }
    }
    /**
     * The last label field is 1 - hasLiked, so hasLiked 0 logs 1 and hasLiked 1 logs 0.
     */
    final void reportLike() {
        if (isTopicPage()) {
            JDMtaUtils.onClickWithPageId(activity, "DiscoverTopic_Like", activity.getClass().getName(),
                    data.id + "_" + data.style + "_" + data.subPosition + "_" + data.isRec + "_" + (1 - data.hasLiked), pageId);
        } else {
            JDMtaUtils.onClickWithPageId(activity, "DiscoverFollow_Like", activity.getClass().getName(),
                    data.id + "_" + data.style + "_" + data.subPosition + "_" + data.isRec + "_" + (1 - data.hasLiked), pageId);
        }
    }
    final void reportTalentInfo() {
        // The jump runs before any logging, whichever branch follows.
        JumpUtil.execJump(activity, data.authorPageJump, 4);
        if (isTopicPage()) {
            JDMtaUtils.onClickWithPageId(activity, "DiscoverTopic_TalentInfo", this.getClass().getName(),
                    CustomMtaUtil.zuhe(new Object[]{data.authorId, data.id, data.style, data.subPosition, data.isRec}), pageId);
        } else {
            if (hasCardSlogan()) {
                // The slogan label is moduleIndex, the jump URL and the id joined by underscores;
                // it is logged under the fixed page DiscoverFollow rather than pageId.
                final String label = moduleIndex + "_" + AuthorViewHelper.getJumpUrl(data.authorPageJump) + "_" + data.id;
                JDMtaUtils.onClickWithPageId(activity, "DiscoverFollow_TalentOperation", this.getClass().getName(), label, "DiscoverFollow");
            } else {
                JDMtaUtils.onClickWithPageId(activity, "DiscoverFollow_TalentInfo", this.getClass().getName(),
                        CustomMtaUtil.zuhe(new Object[]{data.authorId, data.id, data.subPosition, data.isRec, data.shop}), pageId);
            }
        }
    }
    /**
     * The position parameter hides the inherited field of the same name, and only the argument
     * reaches the labels; selectIndex and articleType are logged exactly as passed.
     */
    final void reportArticleClick(int selectIndex, int position, int articleType) {
        if (isTopicPage()) {
            JDMtaUtils.onClickWithPageId(activity, "DiscoverTopic_Article", activity.getClass().getName(),
                    CustomMtaUtil.zuhe(new Object[]{data.id, data.style, data.subPosition, data.isRec, data.appearance, selectIndex}), pageId);
        } else {
            if (hasCardSlogan()) {
                final String label = moduleIndex + "_" + AuthorViewHelper.getJumpUrl(data.jump) + "_" + data.id + "_" + position;
                JDMtaUtils.onClickWithPageId(activity, "DiscoverFollow_CardOperation", this.getClass().getName(), label, "DiscoverFollow");
            } else {
                // The red-point count is read from shared preferences with a default of 0 and
                // becomes one field of the plain follow label.
                JDMtaUtils.onClickWithPageId(activity, "Discover_FollowArticle", activity.getClass().getName(),
                        CustomMtaUtil.zuhe(new Object[]{data.type, data.id, articleType, data.style, data.subPosition, data.appearance, data.isRec, selectIndex
                                , getSourceTag(), getTopicCount(), SharedPreferencesUtil.getInt("NavigationBar_Discover_RedPoint", 0),
                                position, skuImageFlag(data)}), AuthorViewHelper.tabName, pageId);
            }
        }
    }

    final void bindFollowButton(ViewHolder holder) {
        FXUnifyFollowBtn followButton = ((FXUnifyFollowBtn) holder.getView(R.id.btn_follow));
        if (data.isRec == 1) {
            followButton.setVisibility(View.VISIBLE);
            // Unlike AuthorGoodsItem, this button also receives hasFollowGift, which
            // TopicFollowObserver uses to tag the click.
            followButton.setFollow(activity, followState, data.authorId, data.hasFollowGift);
            followButton.customFollowUtil.setOnFollowStateChangeObservable(new TopicFollowObserver(this));
        } else {
            followButton.setVisibility(View.GONE);
        }
    }

    final boolean hasCardSlogan() {
        return !TextUtils.isEmpty(data.cardSlogan);
    }
}

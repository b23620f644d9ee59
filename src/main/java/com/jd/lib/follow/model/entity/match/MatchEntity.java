/*
 * Full data of one match page: text, share data, author data, related skus, description blocks,
 * related articles and the style of each floor. The class declares its own authorId, which hides
 * MatchBaseEntity.authorId, so code holding a MatchBaseEntity reference reads the base field and
 * not this one.
 */
package com.jd.lib.follow.model.entity.match;

import com.weltetia.common.entity.JumpEntity;

import java.util.List;

/**
 * 商品搭配实体类
 */
public class MatchEntity extends MatchBaseEntity {
    public String title;
    public String subTitle;
    public String pin;
    public String unionId;
    /* 主标题  */
    public String anchorDocument;
    /* 主图  */
    public String anchorImg;
    public String shareUrl;
    public String shareDesc;
    public String shareImage;
    //楼层样式   1：图文穿插样式  2：纯图样式
    public int style;

    //关联作者信息
    public String authorId;
    //关联作者名称
    public String authorName;
    //关联作者头像
    public String authorPic;
    //关联作者信息页跳转地址
    public JumpEntity authorPageJump;
    //已关注结果  0:未关注  1:已关注
    public int hasfollowed;
    //关注数
    public String followNumStr;
    //关联作者文章数
    public String authorArticleNum;
    //关联作者文章数展示文案
    public String authorArticleNumStr;
    public String authInfoUnfollowButtonImg;
    public String authInfoFollowButtonImg;
    /**
     * Same sku type that AnchorTagEntity uses for its tags.
     */
    public List<AnchorTagSkuEntity> relatedSkus;
    //是否有作者信息
    public int floorAuthorInfo;

    /**
     * Gives the author name for display, shortened to fit a length limit; a null name gives "" and
     * the field is left null.
     */
    public String getCustomAuthorName() {
        if (this.authorName == null) {
            return "";
        }
        // Names of 15 or fewer characters come back unchanged. A 20-character name becomes its
        // first 14 characters plus "...", which is 17 characters.
        if (this.authorName.length() > 15) {
            // The shortened name is written back into authorName, so later reads of the field see
            // the shortened text. A second call shortens "14 chars..." again to the same string,
            // so repeated calls return the same value.
            this.authorName = String.format("%s%s", this.authorName.substring(0, 14), "...");
        }
        return this.authorName;
    }

    /*文章描述*/
    public List<MatchDescriptionEntity> description;
    /* 猜你喜欢   标题文案*/
    public FloorStyleEntity relatedSkusStyle;
    /* 相关文章   推荐有关文章数据  */
    public List<RelatedArticleEntity> similarArticle;
    /* 相关文章   标题文案  */
    public FloorStyleEntity similarArticleStyle;

    /**
     * An int here, while FollowTopicEntity stores subPosition as a String.
     */
    public int subPosition;

}

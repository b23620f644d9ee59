/*
 * Feed entry for one piece of content and its author, inherited floorType included. It holds
 * content text and media, author data, counters kept as display strings, nested lists (images,
 * topic recs, topics, sku anchor tags, related topics) and an optional vote. Every field is public
 * with no logic, so the code that fills it and the code that reads it must agree on the field
 * names and the int codes.
 */
package com.jd.lib.follow.model.entity;

import com.jd.lib.follow.model.entity.match.AnchorTagEntity;
import com.weltetia.common.entity.JumpEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Inherits floorType from DiscoveryBaseEntity.
 */
public class FollowAuthorInfoEntity extends DiscoveryBaseEntity {
    public String title;
    //立即购买地址
    public JumpEntity jump;
    public String indexImage;
    /**
     * NineImageEntity is Parcelable, so these items can be passed through a Parcel one by one.
     */
    public ArrayList<NineImageEntity> listImages;
    public String authorId;
    public String authorName;
    public String authorPic;
    public JumpEntity authorPageJump;
    /**
     * 0:图文，1：视频，  2: 多列视频（一部投屏）
     */
    public int style;

    public String id;
    public String clk;

    public String contentId;
    public String playUrl;
    public String pvStr;
    public String likeNumStr;
    public String commentNumStr;

    /**
     * Both are plain ints, not booleans; this class does not define what their values mean.
     */
    public int likeType;
    public int hasLiked;

    public String showTime;
    public String timeText;
    //文章摘要
    public String summary;

    public String bgImgUrl;
    //作者关注的文案
    public String followNumStr;
    /**
     * followedCount is an int kept apart from the followNumStr text; nothing here keeps the two in
     * step.
     */
    public int followedCount;

    public int shop;

    public String price;

    public String topicImg;

    public String skuNumStr;

    public long secKillEndTime;

    public String goodsPic;

    public ArrayList<TopicFloorEntity> topicRecs;

    public ArrayList<TopicEntity> topicList;

    public int showLike;

    public int showComment;
    //社区客户端
    public int hasFollowGift;
    //社区 入口样式：0：默认，无任何变化；1：建立关注；2：已关注；3没有入口
    public int appearance;
    //关注文章和已关注文章点击功能
    public int isRec;

    public String authorGoodShop;

    public String styleTagImg;

    // 主题标签
    public String tagId;

    public String styleTag;

    public String introduction;

    public String cardSlogan;

    public int buyerShowFlag;

    public int videoFlag;

    public String authorRole;

    public AtmosphereImgEntity atmosphereImages;

    public List<AnchorTagEntity> articlePositionSkus;

    public ArrayList<String> summaryList;

    public ArrayList<String> skuImages;

    public ArrayList<String> materialTitles;

    public String materialTitle;

    public String recommendReason;

    public int subPosition;

    public String pageViewStr;

    public String picNumStr;

    public int releaseCount;

    /**
     * 测试数据标识
     */
    public String testID;

    /**
     * 内容采风关联话题
     */
    public ArrayList<Topics> childtags;

    /**
     * Stored independently of listImages, so it need not equal listImages.size().
     */
    public int listImageSize;

    /**
     * Static nested holder for one related topic: name, tagId and a jump target.
     */
    public static class Topics {
        public JumpEntity jump;
        public String name;
        public String tagId;
    }

    /**
     *  投票信息
     */
    public Vote vote;

    /**
     * Separate from the type field inside Vote; the two are not linked.
     */
    public int type;
    public int status;

    /**
     * Static nested holder for the vote block: an int type, an icon, an id, a name and a jump
     * target.
     */
    public static class Vote {
        public int type;
        public String icon;
        public String id;
        public JumpEntity jump;
        public String name;
    }
}

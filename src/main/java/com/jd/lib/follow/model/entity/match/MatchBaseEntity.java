package com.jd.lib.follow.model.entity.match;

/**
 * 搭配公共字段
 */
public class MatchBaseEntity {
    //作者ID
    public String authorId;
    //楼层ID
    public String id;
    //猜你喜欢 未关注图片
    public String unfollowButtonImg;
    //猜你喜欢 已关注图片
    public String followButtonImg;

    /**
     * Image host string shared by all match entities through inheritance.
     */
    public String imghost;
    //浏览埋点 事件参数名称
    public String baseEventParam;

}

/*
 * Topic module entry for the feed: module code, position strings, topic name, view count and
 * image, plus the list of content entries shown under it.
 */
package com.jd.lib.follow.model.entity;

import java.util.ArrayList;

public class FollowTopicEntity extends DiscoveryBaseEntity {

    /**
     * 模块code
     */
    public String code;
    public String context;
    public String position;
    /**
     * A String here, while FollowAuthorInfoEntity keeps subPosition as an int.
     */
    public String subPosition;

    /**
     * 是否有副标题
     */
    public String banner;

    public String id;
    public String name;
    public String pv;
    public String author;

    public String imgUrl;

    public String priceShow;
    /**
     * Content entries of this topic, in the same form as standalone feed items.
     */
    public ArrayList<FollowAuthorInfoEntity> followAuthorInfoList;

}

/*
 * Article recommendation for a topic page: id, name, image, view count text, banner image and a
 * jump target.
 */
package com.jd.lib.follow.model.entity;

import com.weltetia.common.entity.JumpEntity;

/**
 * 话题中心底部文章推荐
 */
public class TopicFloorEntity {

    public String id;
    public String name;
    public String imgUrl;
    public String pageViewStr;
    public String bannerImg;
    public JumpEntity jump;
}

package com.jd.lib.follow.model.entity.match;

/**
 * 搭配描述实体类
 * type 类型
 * 1：一级标题，只显示文字
 * 2：二级标题，只显示文字
 * 3：正文，只显示文字
 * 4：图片
 * 5：标签，只显示文字
 */
public class MatchDescriptionEntity {
    public int type;
    /**
     * One description block; type, per the class doc, decides how content shows.
     */
    public DescriptionContentEntity content;
}

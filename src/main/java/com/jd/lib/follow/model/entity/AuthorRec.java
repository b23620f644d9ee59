/*
 * Data for a recommended-authors block: a list of RecAuthors entries, each with display text, an
 * image, a jump target and an int followed flag, plus block-level text and two boolean display
 * switches.
 */
package com.jd.lib.follow.model.entity;

import com.weltetia.common.entity.JumpEntity;

import java.util.List;

public class AuthorRec {

    public String clk;
    public List<RecAuthors> recAuthors;
    /**
     * 还需要关注N个有趣的人
     */
    public String restNeedFollowingStr;
    /**
     * true 展示文案
     */
    public boolean activityActive;
    public boolean showCartoon;

    /**
     * Non-static inner class, so each instance must be created through an enclosing AuthorRec
     * object.
     */
    public class RecAuthors {

        public String authorId;
        public String name;
        public String followNumStr;
        public boolean shop;
        public String publishCountStr;
        public String imgUrl;
        public String area;
        public String reason;
        public JumpEntity jump;
        public String clk;
        public int followed;

    }
}

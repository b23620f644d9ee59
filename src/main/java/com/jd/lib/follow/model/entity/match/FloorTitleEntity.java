/*
 * Floor title text, two color strings for its ends, and left and right icon URLs.
 */
package com.jd.lib.follow.model.entity.match;

public class FloorTitleEntity {
    public String title;
    public String titleBeginColor;
    public String titleEndColor;
    public String leftIconUrl;
    public String rightIconUrl;
}

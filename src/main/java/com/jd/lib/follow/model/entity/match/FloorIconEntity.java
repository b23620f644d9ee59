/*
 * One floor icon: its URL and a position string.
 */
package com.jd.lib.follow.model.entity.match;

public class FloorIconEntity {
    public String iconUrl;
    public String iconPosition;
}

/*
 * Text of a floor's title, stored with two color strings.
 */
package com.jd.lib.follow.model.entity.match;

public class FloorDocEntity {
    public String documentName;
    public String color0;
    public String color1;
}

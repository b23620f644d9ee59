/*
 * Places one sku tag on an image, using two int percent positions and an int direct value.
 */
package com.jd.lib.follow.model.entity.match;

public class AnchorTagEntity {
    public int xPercent;
    public int yPercent;
    public int direct;
    public AnchorTagSkuEntity articleSku;
}

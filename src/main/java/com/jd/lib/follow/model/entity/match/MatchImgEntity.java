/*
 * Plain data holder: two integer coordinates, a direction flag and one matched product.
 */
package com.jd.lib.follow.model.entity.match;

public class MatchImgEntity {
    public int xPercent;
    public int yPercent;
    public int direct;
    public MatchSkuEntity articleSku;
}

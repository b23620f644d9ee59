/*
 * Plain data holder for one product: id, title, image, price text and a JumpEntity.
 */
package com.jd.lib.follow.model.entity.match;

import com.weltetia.common.entity.JumpEntity;

public class MatchSkuEntity {
    public String skuId;
    public String title;
    public String img;
    public JumpEntity jump;
    public String price;
}

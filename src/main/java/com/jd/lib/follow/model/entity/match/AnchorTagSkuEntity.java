/*
 * Sku shown by an anchor tag or a related list: id, image, price, title and jump target.
 */
package com.jd.lib.follow.model.entity.match;

import com.weltetia.common.entity.JumpEntity;

public class AnchorTagSkuEntity {
    public String skuId;
    public String img;
    public String price;
    public String title;
    public JumpEntity jump;
}

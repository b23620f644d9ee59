/*
 * Data for a price floor: heading text, a background image and a jump target, plus a list of
 * Items, each describing one sku with prices, ids, a time window and a stock flag.
 */
package com.jd.lib.follow.model.entity;

import com.weltetia.common.entity.JumpEntity;

import java.util.ArrayList;
import java.util.List;

public class FloorFansPriceEntity {

    public String title;
    public String subTitle;
    public String backgroundImage;
    public JumpEntity jump;
    /**
     * Starts as an empty list, so reading items before any data is assigned gives an empty list,
     * not null.
     */
    public List<Items> items = new ArrayList<>();

    /**
     * Static nested, so Items can be built without a FloorFansPriceEntity instance.
     */
    public static class Items {

        public String pPrice;
        public String title;
        public String skuImg;
        public String sfPrice;
        public String skuId;
        public String stageId;
        public String groupId;
        public long timeEnd;
        public long timeBegin;
        public int type;
        public boolean isLeftStock;
    }
}

package com.jd.lib.follow.model.entity.match;

/**
 * CPS埋点参数
 */
public class CpsEntity extends MatchBaseEntity {
    //类型  1：推荐商品  2：猜你喜欢
    public int style;
    //埋点参数
    public String channel;
    //埋点参数
    public String unionId;
    //埋点参数
    public String pin;
    //楼层顺序  默认取值 1
    public int subPosition;
    //推荐商品sku    type=1为必传项
    public String skuId;
}

// Stand-in for the SDK's follow-gift bean (one gift in a follow answer's "gifts").
package com.weltetia.common.entity;

public class FollowGiftDetailEntity {
    public String imgUrl;
    public String discount;
    public String prizeDesc;
    public String discountDesc;
}

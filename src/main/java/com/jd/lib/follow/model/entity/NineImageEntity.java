/*
 * Image item of a content entry that Android can write to and read back from a Parcel.
 * writeToParcel writes the fields in a fixed sequence, and the protected constructor, called
 * through CREATOR, reads them back in that same sequence. The public no-argument constructor
 * builds an empty instance for code that sets the fields directly.
 */
package com.jd.lib.follow.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class NineImageEntity implements Parcelable {


    /**
     * Parcelable requires this static CREATOR; createFromParcel hands off to the Parcel-reading
     * constructor, and newArray only allocates a null-filled array.
     */
    public static final Creator<NineImageEntity> CREATOR = new Creator<NineImageEntity>() {
        @Override
        public NineImageEntity createFromParcel(Parcel in) {
            return new NineImageEntity(in);
        }

        @Override
        public NineImageEntity[] newArray(int size) {
            return new NineImageEntity[size];
        }
    };

    public String img;

    public String imgHD;
    public String skuImg;
    public String description;
    public String price;
    public String skuId;
    public String title;
    public int type;//为1时点击跳转　否则不可点击
    public String promotionPrice;//抢购标题文字
    public int promotionPriceType; //为1时抢购商品样式隐藏

    /**
     * Leaves every String field null and both ints at 0.
     */
    public NineImageEntity() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field written is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(img);
        dest.writeString(imgHD);
        dest.writeString(skuImg);
        dest.writeString(description);
        dest.writeString(price);
        dest.writeString(skuId);
        dest.writeString(title);
        // Order differs from the declaration order: type, then promotionPriceType, then
        // promotionPrice. The reading constructor must follow exactly this order, or the values
        // shift into the wrong fields.
        dest.writeInt(type);
        dest.writeInt(promotionPriceType);
        dest.writeString(promotionPrice);
    }

    /**
     * Reads the fields in the same order that writeToParcel wrote them. A new field has to be
     * added at the same place in both methods.
     */
    protected NineImageEntity(Parcel in) {
        img = in.readString();
        imgHD = in.readString();
        skuImg = in.readString();
        description = in.readString();
        price = in.readString();
        skuId = in.readString();
        title = in.readString();
        type = in.readInt();
        promotionPriceType = in.readInt();
        promotionPrice = in.readString();
    }

}

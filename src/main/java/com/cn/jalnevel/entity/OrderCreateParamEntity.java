/*
 * Carries six values for creating an order: goods ID, user ID, price, goods type and two text
 * fields. It lets the set cross Android component boundaries as a Parcelable. Values come in
 * through the six-argument constructor or the setters. writeToParcel writes them in a fixed order,
 * and the Parcel constructor, reached through CREATOR, reads them back in that same order, so a
 * new field must take the same position on both sides.
 */
package com.cn.jalnevel.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderCreateParamEntity implements Parcelable {

    /**
     * 商品ID
     */

    private String goodsId;
    /**
     * 用户ID
     */
    private String userId;
    /**
     * 商品价格
     */
    private double price;
    /**
     * 商品类型
     */
    private Integer goodsType;
    /**
     * 商品描述
     */
    private String body;
    /**
     * 描述
     */
    private String description;

    /**
     * Copies every argument straight into its field without checks; goodsType and the strings may
     * be null.
     */
    public OrderCreateParamEntity(String goodsId, String userId, double price, Integer goodsType, String body, String description) {
        this.goodsId = goodsId;
        this.userId = userId;
        this.price = price;
        this.goodsType = goodsType;
        this.body = body;
        this.description = description;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public Integer getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(Integer goodsType) {
        this.goodsType = goodsType;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /**
     * Leaves every field at its default (null, and 0.0 for price) so callers can fill it through
     * the setters.
     */
    public OrderCreateParamEntity() {
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.goodsId);
        dest.writeString(this.userId);
        dest.writeDouble(this.price);
        // goodsType is a boxed Integer, so writeValue is used: it writes a type tag with the
        // value, which lets a null survive the round trip where writeInt could not.
        dest.writeValue(this.goodsType);
        dest.writeString(this.body);
        dest.writeString(this.description);
    }

    protected OrderCreateParamEntity(Parcel in) {
        this.goodsId = in.readString();
        this.userId = in.readString();
        this.price = in.readDouble();
        // readValue returns Object and gives back null when null was written, so the cast keeps
        // goodsType null in that case.
        this.goodsType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.body = in.readString();
        this.description = in.readString();
    }

    public static final Creator<OrderCreateParamEntity> CREATOR = new Creator<OrderCreateParamEntity>() {
        @Override
        public OrderCreateParamEntity createFromParcel(Parcel source) {
            return new OrderCreateParamEntity(source);
        }

        @Override
        public OrderCreateParamEntity[] newArray(int size) {
            return new OrderCreateParamEntity[size];
        }
    };
}

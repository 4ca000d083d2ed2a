/*
 * Gathers the data of one payment, filled in by its caller through setters and read back through
 * getters. It carries that data between Android components as a Parcelable. Its six fields travel
 * in the Parcel after the superclass's part, in the order they are declared.
 */
package com.cn.jalnevel.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the pay center charges for: goods, order, title, description and price.
 */
public class PayInfoEntity extends DataEntity implements Parcelable {

    public static final Creator<PayInfoEntity> CREATOR = new Creator<PayInfoEntity>() {
        @Override
        public PayInfoEntity createFromParcel(Parcel source) {
            return new PayInfoEntity(source);
        }

        @Override
        public PayInfoEntity[] newArray(int size) {
            return new PayInfoEntity[size];
        }
    };

    private String goodsId;
    private String orderId;
    private String payTitle;
    private String payDescription;
    /**
     * Travels through the Parcel as a double, so the value read back is bit-for-bit the one
     * written.
     */
    private double price;
    /**
     * Set through setType, written last to the Parcel and read last by the Parcel constructor.
     */
    private int type;

    public PayInfoEntity() {
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPayTitle() {
        return payTitle;
    }

    public String getPayDescription() {
        return payDescription;
    }

    public double getPrice() {
        return price;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayTitle(String payTitle) {
        this.payTitle = payTitle;
    }

    public void setPayDescription(String payDescription) {
        this.payDescription = payDescription;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is superclass part, four strings, the double, then the int, and it must mirror
        // the constructor. Two swapped writeString calls would still parse but put each string in
        // the other field, while moving writeDouble would misread every value after it.
        super.writeToParcel(dest, flags);
        dest.writeString(this.goodsId);
        dest.writeString(this.orderId);
        dest.writeString(this.payTitle);
        dest.writeString(this.payDescription);
        dest.writeDouble(this.price);
        dest.writeInt(this.type);
    }

    protected PayInfoEntity(Parcel in) {
        super(in);
        this.goodsId = in.readString();
        this.orderId = in.readString();
        this.payTitle = in.readString();
        this.payDescription = in.readString();
        this.price = in.readDouble();
        this.type = in.readInt();
    }
}

/*
 * Carries the screen position, size and url of an image as a Parcelable, so it can travel in an
 * Intent or Bundle. Callers fill it with the setters, and writeToParcel and the Parcel constructor
 * move the five fields in one fixed order.
 */
package com.cn.jalnevel.businese.im.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 点击的图片在屏幕上的位置、大小和地址
 */
public class ImageViewInfo implements Parcelable {

    private int locationX;
    private int locationY;
    private int width;
    private int height;
    private String url;

    /**
     * Empty, so a caller sets the fields one by one.
     */
    public ImageViewInfo() {
    }

    /**
     * Reads in the same order writeToParcel writes: x, y, width, height, url. Changing one side
     * alone shifts every later field.
     */
    protected ImageViewInfo(Parcel in) {
        locationX = in.readInt();
        locationY = in.readInt();
        width = in.readInt();
        height = in.readInt();
        url = in.readString();
    }

    /**
     * Android rebuilds instances and arrays through this field when unparceling.
     */
    public static final Creator<ImageViewInfo> CREATOR = new Creator<ImageViewInfo>() {
        @Override
        public ImageViewInfo createFromParcel(Parcel in) {
            return new ImageViewInfo(in);
        }

        @Override
        public ImageViewInfo[] newArray(int size) {
            return new ImageViewInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0: the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(locationX);
        dest.writeInt(locationY);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(url);
    }

    public int getLocationX() {
        return locationX;
    }

    public void setLocationX(int locationX) {
        this.locationX = locationX;
    }

    public int getLocationY() {
        return locationY;
    }

    public void setLocationY(int locationY) {
        this.locationY = locationY;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

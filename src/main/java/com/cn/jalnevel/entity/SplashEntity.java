/*
 * Holds one splash screen entry: an id, an image address, start and end times and a jump address.
 * Gson fills it and it is passed as a Parcelable. writeToParcel and the Parcel constructor handle
 * the five fields in the same order, and CREATOR rebuilds instances through that constructor.
 */
package com.cn.jalnevel.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 启动页
 */

public class SplashEntity extends DataEntity {
    private String id;//广告ID
    private String url; //图片地址
    /**
     * startTime and endTime are plain numbers as received; nothing in this class compares them
     * with the current time.
     */
    private long startTime; //开始时间
    private long endTime; //结束时间
    /**
     * Gson fills this from the JSON key "link".
     */
    @SerializedName("link")
    private String jumpUrl;//跳转地址

    public String getUrl() {
        return url;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    @Override
    public String toString() {
        return "SplashEntity{" +
                "id='" + id + '\'' +
                ", url='" + url + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", jumpUrl='" + jumpUrl + '\'' +
                '}';
    }

    public SplashEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.url);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeString(this.jumpUrl);
    }

    /**
     * Reads the five fields in the order writeToParcel wrote them; changing one side alone would
     * shift every following value.
     */
    protected SplashEntity(Parcel in) {
        this.id = in.readString();
        this.url = in.readString();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.jumpUrl = in.readString();
    }

    public static final Parcelable.Creator<SplashEntity> CREATOR = new Parcelable.Creator<SplashEntity>() {
        @Override
        public SplashEntity createFromParcel(Parcel source) {
            return new SplashEntity(source);
        }

        @Override
        public SplashEntity[] newArray(int size) {
            return new SplashEntity[size];
        }
    };
}

/*
 * Holds a notice's title, content and update time and carries them between Android components as a
 * Parcelable.
 */
package com.cn.jalnevel.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A system notice (broadcast).
 */
public class SystemBordEntity extends DataEntity implements Parcelable {

    public static final Creator<SystemBordEntity> CREATOR = new Creator<SystemBordEntity>() {
        @Override
        public SystemBordEntity createFromParcel(Parcel source) {
            return new SystemBordEntity(source);
        }

        @Override
        public SystemBordEntity[] newArray(int size) {
            return new SystemBordEntity[size];
        }
    };

    private String title;
    private String content;
    /**
     * Kept as a long and moved with writeLong and readLong, so no precision is lost in the Parcel.
     */
    private long updateTime;

    public SystemBordEntity() {
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass part is written first because super(in) reads it first. Title, content
        // and updateTime follow in the same order on both sides, and a null title or content
        // round-trips as null.
        super.writeToParcel(dest, flags);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeLong(this.updateTime);
    }

    protected SystemBordEntity(Parcel in) {
        super(in);
        this.title = in.readString();
        this.content = in.readString();
        this.updateTime = in.readLong();
    }
}

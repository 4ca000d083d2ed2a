/*
 * Holds one video's identity, texts, two links, its length, the watched progress and a collected
 * flag. Callers can set courseId, the progress and the flag. The whole object travels between
 * Android components as a Parcelable.
 */
package com.cn.jalnevel.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A video of a course. length is in seconds, watchedLength in milliseconds.
 */
public class VideoEntity extends DataEntity implements Parcelable {

    public static final Creator<VideoEntity> CREATOR = new Creator<VideoEntity>() {
        @Override
        public VideoEntity createFromParcel(Parcel source) {
            return new VideoEntity(source);
        }

        @Override
        public VideoEntity[] newArray(int size) {
            return new VideoEntity[size];
        }
    };

    private String id;
    private String courseId;
    private String title;
    private String description;
    private String url;
    private String convertUrl;
    /**
     * Stored as an int, while watchedLength is a long. With the units of the class comment, a
     * 90-second video has length 90, and 90 seconds of watching equal a watchedLength of 90000.
     */
    private int length;
    private long watchedLength;
    /**
     * Read through getIsCollected and written through setCollected; in the Parcel it travels as a
     * single byte.
     */
    private boolean isCollected;

    public VideoEntity() {
    }

    public String getId() {
        return id;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public String getConvertUrl() {
        return convertUrl;
    }

    public int getLength() {
        return length;
    }

    public long getWatchedLength() {
        return watchedLength;
    }

    public boolean getIsCollected() {
        return isCollected;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setWatchedLength(long watchedLength) {
        this.watchedLength = watchedLength;
    }

    public void setCollected(boolean collected) {
        this.isCollected = collected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes nine values after the superclass's part, in the order the constructor reads them.
        // The flag comes last and is stored as byte 1 or 0.
        super.writeToParcel(dest, flags);
        dest.writeString(this.id);
        dest.writeString(this.courseId);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.url);
        dest.writeString(this.convertUrl);
        dest.writeInt(this.length);
        dest.writeLong(this.watchedLength);
        dest.writeByte(this.isCollected ? (byte) 1 : (byte) 0);
    }

    protected VideoEntity(Parcel in) {
        super(in);
        this.id = in.readString();
        this.courseId = in.readString();
        this.title = in.readString();
        this.description = in.readString();
        this.url = in.readString();
        this.convertUrl = in.readString();
        this.length = in.readInt();
        this.watchedLength = in.readLong();
        // Any non-zero byte reads as true; writeToParcel only ever writes 1 or 0.
        this.isCollected = in.readByte() != 0;
    }
}

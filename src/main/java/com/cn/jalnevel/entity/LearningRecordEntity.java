/*
 * Holds one learning record, read through getters, and carries it between Android components as a
 * Parcelable. Its fields are written to a Parcel and read back in one fixed order, after the
 * superclass's own part.
 */
package com.cn.jalnevel.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A watched (status 1) or pending video. date is the watch time or the deadline, videoLenth
 * in milliseconds.
 */
public class LearningRecordEntity extends DataEntity implements Parcelable {

    /**
     * Android uses this creator to rebuild records, and arrays of them, from a Parcel.
     */
    public static final Creator<LearningRecordEntity> CREATOR = new Creator<LearningRecordEntity>() {
        @Override
        public LearningRecordEntity createFromParcel(Parcel source) {
            return new LearningRecordEntity(source);
        }

        @Override
        public LearningRecordEntity[] newArray(int size) {
            return new LearningRecordEntity[size];
        }
    };

    private String name;
    private long date;
    private int status;
    private long videoLenth;

    public LearningRecordEntity() {
    }

    public String getName() {
        return name;
    }

    public long getDate() {
        return date;
    }

    public int getStatus() {
        return status;
    }

    public long getVideoLenth() {
        return videoLenth;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass part goes first because the Parcel constructor calls super(in) before it
        // reads these fields. The order name, date, status, videoLenth must match the reads below
        // exactly, or every later value is read from the wrong position.
        super.writeToParcel(dest, flags);
        dest.writeString(this.name);
        dest.writeLong(this.date);
        dest.writeInt(this.status);
        dest.writeLong(this.videoLenth);
    }

    protected LearningRecordEntity(Parcel in) {
        super(in);
        this.name = in.readString();
        this.date = in.readLong();
        this.status = in.readInt();
        this.videoLenth = in.readLong();
    }
}

/*
 * Holds a leave request's description, its start, end and apply times, and its review status, and
 * moves them through a Parcel. writeToParcel and the Parcel constructor both handle the parent
 * first, then the same five fields in the same order.
 */
package com.cn.jalnevel.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A coach's leave request. Times are in milliseconds.
 */
public class AskLeaveEntity extends DataEntity implements Parcelable {

    public static final Creator<AskLeaveEntity> CREATOR = new Creator<AskLeaveEntity>() {
        @Override
        public AskLeaveEntity createFromParcel(Parcel source) {
            return new AskLeaveEntity(source);
        }

        @Override
        public AskLeaveEntity[] newArray(int size) {
            return new AskLeaveEntity[size];
        }
    };

    /**
     * Review results held in status; any other value, such as the default 0, matches neither
     * constant.
     */
    public static final int STATUS_PASSED = 1;
    public static final int STATUS_NOT_PASSED = 2;

    private String description;
    private long startTime;
    private long endTime;
    private long applyTime;
    private int status;

    public AskLeaveEntity() {
    }

    public String getDescription() {
        return description;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * Time the request was made, in milliseconds.
     */
    public long getapplyTime() {
        return applyTime;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.description);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeLong(this.applyTime);
        dest.writeInt(this.status);
    }

    protected AskLeaveEntity(Parcel in) {
        // Parent state is read first, mirroring writeToParcel. Each field follows in the written
        // order: a string, three longs, then an int.
        super(in);
        this.description = in.readString();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.applyTime = in.readLong();
        this.status = in.readInt();
    }
}

/*
 * Holds a drone's id, name and numeric serial and carries them between Android components as a
 * Parcelable, after the superclass's part.
 */
package com.cn.jalnevel.entity.exam;

import android.os.Parcel;
import android.os.Parcelable;

import com.cn.jalnevel.entity.DataEntity;

/**
 * A drone bound to a coach: its id, name and serial number.
 */
public class DroneEntity extends DataEntity implements Parcelable {

    public static final Creator<DroneEntity> CREATOR = new Creator<DroneEntity>() {
        @Override
        public DroneEntity createFromParcel(Parcel source) {
            return new DroneEntity(source);
        }

        @Override
        public DroneEntity[] newArray(int size) {
            return new DroneEntity[size];
        }
    };

    private String id;
    private String name;
    /**
     * Stored as a long rather than a string, so a serial with leading zeros such as 007 is held as
     * 7.
     */
    private long serialNumber;

    public DroneEntity() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getSerialNumber() {
        return serialNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The two strings are written before the long, matching the reads in the Parcel
        // constructor; any change to this order must be made on both sides.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeLong(this.serialNumber);
    }

    protected DroneEntity(Parcel in) {
        super(in);
        this.id = in.readString();
        this.name = in.readString();
        this.serialNumber = in.readLong();
    }
}

/*
 * Holds one booking and sends it through a Parcel: class name, user name, phone number, type text,
 * and start and end dates as longs. writeToParcel and the Parcel constructor handle the parent
 * first, then four strings and two longs in one fixed order.
 */
package com.cn.jalnevel.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A booking shown in the latest messages: who booked which class and when.
 */
public class BookEntity extends DataEntity implements Parcelable {

    /**
     * Used by Android to rebuild bookings and arrays of them.
     */
    public static final Creator<BookEntity> CREATOR = new Creator<BookEntity>() {
        @Override
        public BookEntity createFromParcel(Parcel source) {
            return new BookEntity(source);
        }

        @Override
        public BookEntity[] newArray(int size) {
            return new BookEntity[size];
        }
    };

    private String name;
    private String userName;
    private String phoneNum;
    private String typeString;
    private long startDate;
    private long endDate;

    public BookEntity() {
    }

    public String getName() {
        return name;
    }

    public String getUserName() {
        return userName;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getTypeString() {
        return typeString;
    }

    public long getStartDate() {
        return startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The strings go in field order, then the two longs, and reading must follow exactly this
        // order.
        dest.writeString(this.name);
        dest.writeString(this.userName);
        dest.writeString(this.phoneNum);
        dest.writeString(this.typeString);
        dest.writeLong(this.startDate);
        dest.writeLong(this.endDate);
    }

    protected BookEntity(Parcel in) {
        // Mirrors writeToParcel: name, userName, phoneNum, typeString, startDate, endDate.
        super(in);
        this.name = in.readString();
        this.userName = in.readString();
        this.phoneNum = in.readString();
        this.typeString = in.readString();
        this.startDate = in.readLong();
        this.endDate = in.readLong();
    }
}

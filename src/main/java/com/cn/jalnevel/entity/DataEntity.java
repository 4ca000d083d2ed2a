package com.cn.jalnevel.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base of the server data entities. It has no fields of its own; subclasses call super(in) and
 * super.writeToParcel first, then write their own fields.
 */
public class DataEntity implements Parcelable {

    public static final Creator<DataEntity> CREATOR = new Creator<DataEntity>() {
        @Override
        public DataEntity createFromParcel(Parcel source) {
            return new DataEntity(source);
        }

        @Override
        public DataEntity[] newArray(int size) {
            return new DataEntity[size];
        }
    };

    public DataEntity() {
    }

    protected DataEntity(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}

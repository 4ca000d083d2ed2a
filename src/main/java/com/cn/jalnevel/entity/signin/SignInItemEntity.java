/*
 * Holds the time of one sign-in record and parcels it. After the DataEntity part, createTime is
 * the only field written and read, and it travels as a long.
 */
package com.cn.jalnevel.entity.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.cn.jalnevel.entity.DataEntity;

/**
 * One day the user signed in.
 */
public class SignInItemEntity extends DataEntity implements Parcelable {

    public static final Creator<SignInItemEntity> CREATOR = new Creator<SignInItemEntity>() {
        @Override
        public SignInItemEntity createFromParcel(Parcel source) {
            return new SignInItemEntity(source);
        }

        @Override
        public SignInItemEntity[] newArray(int size) {
            return new SignInItemEntity[size];
        }
    };

    private long createTime;

    public SignInItemEntity() {
    }

    public long getCreateTime() {
        return createTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(this.createTime);
    }

    /**
     * super(in) must come before readLong, because writeToParcel wrote the superclass data first;
     * reversing them would read the wrong bytes as createTime.
     */
    protected SignInItemEntity(Parcel in) {
        super(in);
        this.createTime = in.readLong();
    }
}

/*
 * Holds an id and a name, both protected so subclasses read them directly, and moves them through
 * a Parcel in the order id, then name.
 */
package com.cn.jalnevel.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An item with an id and a name.
 */
public class BaseResultEntity extends DataEntity implements Parcelable {

    /**
     * Rebuilds a BaseResultEntity, never a subclass, so each subclass needs its own CREATOR.
     */
    public static final Creator<BaseResultEntity> CREATOR = new Creator<BaseResultEntity>() {
        @Override
        public BaseResultEntity createFromParcel(Parcel source) {
            return new BaseResultEntity(source);
        }

        @Override
        public BaseResultEntity[] newArray(int size) {
            return new BaseResultEntity[size];
        }
    };

    protected String id;
    protected String name;

    public BaseResultEntity() {
    }

    /**
     * Sets both fields at once; the no-argument form leaves them null.
     */
    public BaseResultEntity(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.id);
        dest.writeString(this.name);
    }

    protected BaseResultEntity(Parcel in) {
        // Reads the parent first, then id and name, in the order writeToParcel wrote them.
        super(in);
        this.id = in.readString();
        this.name = in.readString();
    }
}

/*
 * Holds one profession's id, texts, cover link and creation time and passes them between Android
 * components as a Parcelable. Callers can set id and name; the other fields are only read here.
 */
package com.cn.jalnevel.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A class category (profession) of the school.
 */
public class ProfessionEntity extends DataEntity implements Parcelable {

    public static final Creator<ProfessionEntity> CREATOR = new Creator<ProfessionEntity>() {
        @Override
        public ProfessionEntity createFromParcel(Parcel source) {
            return new ProfessionEntity(source);
        }

        @Override
        public ProfessionEntity[] newArray(int size) {
            return new ProfessionEntity[size];
        }
    };

    private String id;
    private String name;
    private String description;
    private String coverUrl;
    /**
     * A long, moved with writeLong and readLong, so the full 64-bit value survives the Parcel.
     */
    private long createTime;

    public ProfessionEntity() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass part first, then id, name, description, coverUrl and createTime. The Parcel
        // constructor reads in exactly this order, so a new field must be added at the same
        // position on both sides.
        super.writeToParcel(dest, flags);
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeString(this.coverUrl);
        dest.writeLong(this.createTime);
    }

    protected ProfessionEntity(Parcel in) {
        super(in);
        this.id = in.readString();
        this.name = in.readString();
        this.description = in.readString();
        this.coverUrl = in.readString();
        this.createTime = in.readLong();
    }
}

/*
 * Holds a document's title and link path and passes them between Android components as a
 * Parcelable, writing and reading its two strings after the superclass's part.
 */
package com.cn.jalnevel.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A course document; docUrl is relative to the Qiniu host.
 */
public class OnlineDocEntity extends DataEntity implements Parcelable {

    public static final Creator<OnlineDocEntity> CREATOR = new Creator<OnlineDocEntity>() {
        @Override
        public OnlineDocEntity createFromParcel(Parcel source) {
            return new OnlineDocEntity(source);
        }

        @Override
        public OnlineDocEntity[] newArray(int size) {
            return new OnlineDocEntity[size];
        }
    };

    private String title;
    private String docUrl;

    public OnlineDocEntity() {
    }

    public String getTitle() {
        return title;
    }

    public String getDocUrl() {
        return docUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes must follow the constructor's reads in the same order: superclass part, then
        // title, then docUrl. A null string is written as such and read back as null.
        super.writeToParcel(dest, flags);
        dest.writeString(this.title);
        dest.writeString(this.docUrl);
    }

    protected OnlineDocEntity(Parcel in) {
        super(in);
        this.title = in.readString();
        this.docUrl = in.readString();
    }
}

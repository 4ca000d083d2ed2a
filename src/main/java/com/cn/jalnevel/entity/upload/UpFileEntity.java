/*
 * Describes one file: a description, a file name and four int measures (size, width, height and
 * duration), all held in public fields that callers set directly. As a Parcelable it writes the
 * two strings and then the four ints in declaration order, and reads them back in the same order.
 */
package com.cn.jalnevel.entity.upload;

import android.os.Parcel;
import android.os.Parcelable;

public class UpFileEntity implements Parcelable {
    public String desc;
    public String fileName;
    /**
     * Stored as an int, so it cannot hold values above Integer.MAX_VALUE.
     */
    public int size;
    public int width;
    public int height;
    public int duration;

    public UpFileEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.desc);
        dest.writeString(this.fileName);
        dest.writeInt(this.size);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeInt(this.duration);
    }

    /**
     * Must read in writeToParcel's order: desc, fileName, size, width, height, duration.
     */
    protected UpFileEntity(Parcel in) {
        this.desc = in.readString();
        this.fileName = in.readString();
        this.size = in.readInt();
        this.width = in.readInt();
        this.height = in.readInt();
        this.duration = in.readInt();
    }

    public static final Parcelable.Creator<UpFileEntity> CREATOR = new Parcelable.Creator<UpFileEntity>() {
        @Override
        public UpFileEntity createFromParcel(Parcel source) {
            return new UpFileEntity(source);
        }

        @Override
        public UpFileEntity[] newArray(int size) {
            return new UpFileEntity[size];
        }
    };
}

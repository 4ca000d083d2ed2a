/*
 * Holds a course id, a name and a count of collected questions, and carries them through a Parcel
 * after the parent's data, in the order id, name, count.
 */
package com.cn.jalnevel.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A course with the number of questions the user collected in it.
 */
public class CourseEntity extends DataEntity implements Parcelable {

    public static final Creator<CourseEntity> CREATOR = new Creator<CourseEntity>() {
        @Override
        public CourseEntity createFromParcel(Parcel source) {
            return new CourseEntity(source);
        }

        @Override
        public CourseEntity[] newArray(int size) {
            return new CourseEntity[size];
        }
    };

    /**
     * Own id and name fields, since this class does not extend BaseResultEntity.
     */
    private String id;
    private String name;
    private int collectionCount;

    public CourseEntity() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCollectionCount() {
        return collectionCount;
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
        dest.writeInt(this.collectionCount);
    }

    protected CourseEntity(Parcel in) {
        // Mirrors writeToParcel: two strings, then the int count. Reading them in another order
        // would mix up id and name.
        super(in);
        this.id = in.readString();
        this.name = in.readString();
        this.collectionCount = in.readInt();
    }
}

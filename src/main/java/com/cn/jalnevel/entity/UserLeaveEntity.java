/*
 * Holds a student's id, name, two counts and a list of StudentEntity entries, and carries them
 * between Android components as a Parcelable. The list is nested: each StudentEntity writes its
 * own part inside this object's Parcel data.
 */
package com.cn.jalnevel.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.cn.jalnevel.entity.exam.StudentEntity;

import java.util.List;

/**
 * A student's absences: missed bookings (absenceCount) and booked courses not attended
 * (noKeepCount, listed in noKeepList).
 */
public class UserLeaveEntity extends DataEntity implements Parcelable {

    public static final Creator<UserLeaveEntity> CREATOR = new Creator<UserLeaveEntity>() {
        @Override
        public UserLeaveEntity createFromParcel(Parcel source) {
            return new UserLeaveEntity(source);
        }

        @Override
        public UserLeaveEntity[] newArray(int size) {
            return new UserLeaveEntity[size];
        }
    };

    private String id;
    private String name;
    private int absenceCount;
    /**
     * Carried through the Parcel separately from noKeepList, so nothing in this class ties this
     * count to the list's size.
     */
    private int noKeepCount;
    private List<StudentEntity> noKeepList;

    public UserLeaveEntity() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getAbsenceCount() {
        return absenceCount;
    }

    public int getNoKeepCount() {
        return noKeepCount;
    }

    public List<StudentEntity> getNoKeepList() {
        return noKeepList;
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
        dest.writeInt(this.absenceCount);
        dest.writeInt(this.noKeepCount);
        // The list goes last. The constructor rebuilds it with StudentEntity.CREATOR, and a null
        // list is read back as null rather than as an empty list.
        dest.writeTypedList(this.noKeepList);
    }

    protected UserLeaveEntity(Parcel in) {
        super(in);
        this.id = in.readString();
        this.name = in.readString();
        this.absenceCount = in.readInt();
        this.noKeepCount = in.readInt();
        this.noKeepList = in.createTypedArrayList(StudentEntity.CREATOR);
    }
}

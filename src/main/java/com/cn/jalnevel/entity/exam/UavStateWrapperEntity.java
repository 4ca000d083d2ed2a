/*
 * Groups a list of drone position samples under one student id and passes them between components
 * as a Parcel. The list is written with writeTypedList and read back with createTypedArrayList
 * through UavStateEntity.CREATOR. Each element is flattened by UavStateEntity's own writeToParcel,
 * and the restored list is a newly built ArrayList.
 */
package com.cn.jalnevel.entity.exam;

import android.os.Parcel;
import android.os.Parcelable;

import com.cn.jalnevel.entity.DataEntity;

import java.util.List;

public class UavStateWrapperEntity extends DataEntity implements Parcelable{
    private String id;       //考生ID
    private List<UavStateEntity> uavStates;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<UavStateEntity> getUavStates() {
        return uavStates;
    }

    public void setUavStates(List<UavStateEntity> uavStates) {
        this.uavStates = uavStates;
    }

    @Override
    public String toString() {
        return "UavStateWrapperEntity{" +
                "id='" + id + '\'' +
                ", uavStates=" + uavStates +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.id);
        // A null list is written as a length of -1, so the reading side gets null rather than an
        // empty list.
        dest.writeTypedList(this.uavStates);
    }

    public UavStateWrapperEntity() {
    }

    protected UavStateWrapperEntity(Parcel in) {
        super(in);
        this.id = in.readString();
        // Needs UavStateEntity's CREATOR because writeTypedList stores each element without its
        // class name.
        this.uavStates = in.createTypedArrayList(UavStateEntity.CREATOR);
    }

    public static final Creator<UavStateWrapperEntity> CREATOR = new Creator<UavStateWrapperEntity>() {
        @Override
        public UavStateWrapperEntity createFromParcel(Parcel source) {
            return new UavStateWrapperEntity(source);
        }

        @Override
        public UavStateWrapperEntity[] newArray(int size) {
            return new UavStateWrapperEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}

/*
 * Holds one certificate type (its id, display name and maximum failure count) and moves it between
 * Android components as a Parcel. writeToParcel and the Parcel constructor are a matched pair:
 * base-class data first, then id, maximumFailureCount and name in that order. CREATOR is what
 * Android calls to rebuild an instance from that stream.
 */
package com.cn.jalnevel.entity.exam;

import android.os.Parcel;
import android.os.Parcelable;

import com.cn.jalnevel.entity.DataEntity;

public class LicenseEntity extends DataEntity implements Parcelable {
    private String id;             //证件类型id
    private int maximumFailureCount;    //最大挂点次数
    private String name;           //证件类型名称

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getMaximumFailureCount() {
        return maximumFailureCount;
    }

    public void setMaximumFailureCount(int maximumFailureCount) {
        this.maximumFailureCount = maximumFailureCount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base class writes its part first, so that super(in) in the Parcel constructor
        // consumes exactly those values before the fields below are read.
        super.writeToParcel(dest, flags);
        dest.writeString(this.id);
        dest.writeInt(this.maximumFailureCount);
        dest.writeString(this.name);
    }

    public LicenseEntity() {
    }

    /**
     * Reads values in the exact order writeToParcel wrote them. Reordering either side shifts
     * every later value onto the wrong field, for example putting the name into id.
     */
    protected LicenseEntity(Parcel in) {
        super(in);
        this.id = in.readString();
        this.maximumFailureCount = in.readInt();
        this.name = in.readString();
    }

    public static final Creator<LicenseEntity> CREATOR = new Creator<LicenseEntity>() {
        @Override
        public LicenseEntity createFromParcel(Parcel source) {
            return new LicenseEntity(source);
        }

        @Override
        public LicenseEntity[] newArray(int size) {
            return new LicenseEntity[size];
        }
    };

    @Override
    public String toString() {
        return "LicenseEntity{" +
                "id='" + id + '\'' +
                ", maximumFailureCount=" + maximumFailureCount +
                ", name='" + name + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 declares that nothing written here is a file descriptor.
        return 0;
    }
}

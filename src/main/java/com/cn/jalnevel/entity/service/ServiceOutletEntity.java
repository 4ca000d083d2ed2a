/*
 * Carries one after-sales service outlet (id, name, address and phone) and passes it across
 * Android component boundaries as a Parcel. Unlike the read-only entities beside it, every field
 * has a setter, so an outlet can be built or edited in code before it is parcelled. writeToParcel
 * writes the DataEntity part first and then the four strings. The protected Parcel constructor,
 * used by CREATOR, must read them back in that exact order.
 */
package com.cn.jalnevel.entity.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.cn.jalnevel.entity.DataEntity;

/**
 * An after-sales service outlet.
 */
public class ServiceOutletEntity extends DataEntity implements Parcelable {

    public static final Creator<ServiceOutletEntity> CREATOR = new Creator<ServiceOutletEntity>() {
        @Override
        public ServiceOutletEntity createFromParcel(Parcel source) {
            return new ServiceOutletEntity(source);
        }

        @Override
        public ServiceOutletEntity[] newArray(int size) {
            return new ServiceOutletEntity[size];
        }
    };

    private String id;
    private String name;
    private String address;
    private String phone;

    public ServiceOutletEntity() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * The setters do no checks: a null is stored as is, written as a null string and read back by
     * readString as null.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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
        dest.writeString(this.address);
        dest.writeString(this.phone);
    }

    protected ServiceOutletEntity(Parcel in) {
        super(in);
        this.id = in.readString();
        this.name = in.readString();
        this.address = in.readString();
        this.phone = in.readString();
    }
}

/*
 * Describes one role of a user by display name and code, and parcels it. writeToParcel puts the
 * DataEntity part first, then roleName and then roleCode. The Parcel constructor reads them back
 * in that order, so swapping the two lines on only one side would silently swap name and code.
 */
package com.cn.jalnevel.entity.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.cn.jalnevel.entity.DataEntity;

/**
 * A role of the user, e.g. roleCode edu-student.
 */
public class RoleEntity extends DataEntity implements Parcelable {

    public static final Creator<RoleEntity> CREATOR = new Creator<RoleEntity>() {
        @Override
        public RoleEntity createFromParcel(Parcel source) {
            return new RoleEntity(source);
        }

        @Override
        public RoleEntity[] newArray(int size) {
            return new RoleEntity[size];
        }
    };

    private String roleName;
    private String roleCode;

    public RoleEntity() {
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleCode() {
        return roleCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.roleName);
        dest.writeString(this.roleCode);
    }

    /**
     * Reached through CREATOR or from subclasses; the public no-arg constructor instead leaves
     * both strings null.
     */
    protected RoleEntity(Parcel in) {
        super(in);
        this.roleName = in.readString();
        this.roleCode = in.readString();
    }
}

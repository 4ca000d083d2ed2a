/*
 * Models a user's basic profile: id, user name, nickname, avatar, sex, a list of roles and a
 * description. Besides plain accessors it derives display strings: role names joined by commas,
 * with a default label when there are no roles; role codes joined the same way; a name that falls
 * back to the nickname; and a sex label. It extends DataEntity and parcels the parent's data
 * first, then its own fields, with RoleEntity.CREATOR rebuilding each role.
 */
package com.cn.jalnevel.entity.user;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.cn.jalnevel.entity.DataEntity;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserBaseEntity extends DataEntity {

    private String id;
    private String userName;
    private String nickName;
    private String avatar;
    private int sex;
    /**
     * Filled from the JSON key "roles"; it may be null, which both role-string methods treat the
     * same as an empty list.
     */
    @SerializedName("roles")
    private List<RoleEntity> rolesList;
    private String description;

    public UserBaseEntity(String id, String userName, String avatar, int sex) {
        this.id = id;
        this.userName = userName;
        this.avatar = avatar;
        this.sex = sex;
    }

    /**
     * sex is left at its default of 0 here, which getSetStr reports as 女 (female).
     */
    public UserBaseEntity(String id, String userName, String avatar) {
        this.id = id;
        this.userName = userName;
        this.avatar = avatar;
    }

    public UserBaseEntity() {
    }

    public List<RoleEntity> getRolesList() {
        return rolesList;
    }

    @Override
    public String toString() {
        return "UserBaseEntity{" +
                "id='" + id + '\'' +
                ", userName='" + userName + '\'' +
                ", nickName='" + nickName + '\'' +
                ", avatar='" + avatar + '\'' +
                ", sex=" + sex +
                ", rolesList=" + rolesList +
                ", description='" + description + '\'' +
                '}';
    }

    /**
     * Joins each role's name with commas and no spaces, so roles named A and B give "A,B"; a null
     * or empty list gives the label 普通用户 (ordinary user) instead.
     */
    public String getRoleShowStr() {
        StringBuffer stringBuffer;
        if (getRolesList() == null || getRolesList().size() == 0) {
            stringBuffer = new StringBuffer("普通用户");
        } else {
            stringBuffer = new StringBuffer();
            int rolesSize = getRolesList().size();
            for (int i = 0; i < rolesSize; i++) {
                stringBuffer.append(getRolesList().get(i).getRoleName());
                // The comma is skipped after the last item, so the result has no trailing
                // separator.
                if (i != rolesSize -1) stringBuffer.append(",");
            }
        }
        return stringBuffer.toString();
    }

    /**
     * Same join as getRoleShowStr but over role codes, and a null or empty list gives an empty
     * string rather than a label.
     */
    public String getRoleCodeStr() {
        StringBuffer stringBuffer;
        if (getRolesList() == null || getRolesList().size() == 0) {
            stringBuffer = new StringBuffer("");
        } else {
            stringBuffer = new StringBuffer();
            int rolesSize = getRolesList().size();
            for (int i = 0; i < rolesSize; i++) {
                stringBuffer.append(getRolesList().get(i).getRoleCode());
                if (i != rolesSize -1) stringBuffer.append(",");
            }
        }
        return stringBuffer.toString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Falls back to nickName when userName is null or empty, so it can still return null if both
     * are unset; getRealName returns the raw userName.
     */
    public String getUserName() {
        if (!TextUtils.isEmpty(userName)) {
            return userName;
        } else {
            return nickName;
        }
    }

    public String getRealName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getDescription() {
        return description;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * Only 1 maps to 男 (male); 0, 2 or any other value gives 女 (female).
     */
    public String getSetStr() {
        return sex == 1 ? "男" : "女";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields go first; the Parcel constructor calls super(in) before its own
        // reads, so both sides stay aligned.
        super.writeToParcel(dest, flags);
        dest.writeString(this.id);
        dest.writeString(this.userName);
        dest.writeString(this.nickName);
        dest.writeString(this.avatar);
        dest.writeInt(this.sex);
        dest.writeTypedList(this.rolesList);
        dest.writeString(this.description);
    }

    /**
     * After the parent's data, reads in writeToParcel's order: id, userName, nickName, avatar,
     * sex, rolesList, description.
     */
    protected UserBaseEntity(Parcel in) {
        super(in);
        this.id = in.readString();
        this.userName = in.readString();
        this.nickName = in.readString();
        this.avatar = in.readString();
        this.sex = in.readInt();
        this.rolesList = in.createTypedArrayList(RoleEntity.CREATOR);
        this.description = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<UserBaseEntity> CREATOR = new Parcelable.Creator<UserBaseEntity>() {
        @Override
        public UserBaseEntity createFromParcel(Parcel source) {
            return new UserBaseEntity(source);
        }

        @Override
        public UserBaseEntity[] newArray(int size) {
            return new UserBaseEntity[size];
        }
    };
}

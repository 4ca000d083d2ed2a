/*
 * Carries one user's sign-in record: the points for this sign-in, the sign-in status, accumulated
 * points, the last check time, the count of consecutive days and tomorrow's points. The JSON key
 * "bonus" fills availableBonus. The raw int checkStatus is exposed as a boolean that is true only
 * for 1, while the setter still takes the int. It moves between Android components as a
 * Parcelable, writing and reading its seven fields in one fixed order.
 */
package com.cn.jalnevel.entity.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.cn.jalnevel.entity.DataEntity;
import com.google.gson.annotations.SerializedName;

public class SignInInfoEntity extends DataEntity {
    /**
     * id
     */
    private String id;

    /**
     * 此次积分
     */
    @SerializedName("bonus")
    private int availableBonus;

    /**
     * 签到状态 0：未签到 1：已签到
     */
    private int checkStatus;

    /**
     * 累计积分
     */
    private long totalBonus;
    private long lastCheckTime;
    private int continuousCheckDays;

    /**
     * 明日积分
     */
    private int nextBonus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getAvailableBonus() {
        return availableBonus;
    }

    public void setAvailableBonus(int availableBonus) {
        this.availableBonus = availableBonus;
    }

    /**
     * Returns true only when checkStatus is exactly 1, so 0 and any other value read as not
     * signed, and callers never see the raw code.
     */
    public boolean getCheckStatus() {
        return checkStatus == 1;
    }

    /**
     * Takes the raw int, unlike the boolean getter; pass 1 for signed so that getCheckStatus
     * reports true.
     */
    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    public long getTotalBonus() {
        return totalBonus;
    }

    public void setTotalBonus(long totalBonus) {
        this.totalBonus = totalBonus;
    }

    public long getLastCheckTime() {
        return lastCheckTime;
    }

    public void setLastCheckTime(long lastCheckTime) {
        this.lastCheckTime = lastCheckTime;
    }

    public int getContinuousCheckDays() {
        return continuousCheckDays;
    }

    public void setContinuousCheckDays(int continuousCheckDays) {
        this.continuousCheckDays = continuousCheckDays;
    }

    public int getNextBonus() {
        return nextBonus;
    }

    public void setNextBonus(int nextBonus) {
        this.nextBonus = nextBonus;
    }

    public SignInInfoEntity() {
    }

    @Override
    public String toString() {
        return "SignInInfoEntity{" +
                "id='" + id + '\'' +
                ", availableBonus=" + availableBonus +
                ", checkStatus=" + checkStatus +
                ", totalBonus=" + totalBonus +
                ", lastCheckTime=" + lastCheckTime +
                ", continuousCheckDays=" + continuousCheckDays +
                ", nextBonus=" + nextBonus +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor exactly, because a Parcel holds
        // no field names and swapping two ints would silently swap their values on read.
        dest.writeString(this.id);
        dest.writeInt(this.availableBonus);
        dest.writeInt(this.checkStatus);
        dest.writeLong(this.totalBonus);
        dest.writeLong(this.lastCheckTime);
        dest.writeInt(this.continuousCheckDays);
        dest.writeInt(this.nextBonus);
    }

    /**
     * Reads in the order writeToParcel wrote: id, availableBonus, checkStatus, totalBonus,
     * lastCheckTime, continuousCheckDays, nextBonus.
     */
    protected SignInInfoEntity(Parcel in) {
        this.id = in.readString();
        this.availableBonus = in.readInt();
        this.checkStatus = in.readInt();
        this.totalBonus = in.readLong();
        this.lastCheckTime = in.readLong();
        this.continuousCheckDays = in.readInt();
        this.nextBonus = in.readInt();
    }

    /**
     * Android uses this to rebuild instances from a Parcel; newArray only allocates an array whose
     * slots are null.
     */
    public static final Parcelable.Creator<SignInInfoEntity> CREATOR = new Parcelable.Creator<SignInInfoEntity>() {
        @Override
        public SignInInfoEntity createFromParcel(Parcel source) {
            return new SignInInfoEntity(source);
        }

        @Override
        public SignInInfoEntity[] newArray(int size) {
            return new SignInInfoEntity[size];
        }
    };
}

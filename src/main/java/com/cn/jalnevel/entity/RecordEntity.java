/*
 * Describes one flight record: record and track ids, start and end times, the field, drone,
 * practice and license objects, a score string and a status. Gson fills it and it is passed
 * between components as a Parcelable. getTime derives the flight duration from the two stored
 * times. Parceling starts with the superclass part, then writes the fields in one fixed order that
 * the Parcel constructor reads back identically, with each of the four nested objects restored
 * through its own class loader.
 */
package com.cn.jalnevel.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.cn.jalnevel.entity.exam.DroneEntity;
import com.cn.jalnevel.entity.exam.LicenseEntity;
import com.cn.jalnevel.entity.exam.LocationEntity;
import com.google.gson.annotations.SerializedName;

public class RecordEntity extends DataEntity implements Parcelable {

    private String id;
    private String trackId;//轨迹id
    /**
     * Both times use whatever unit they were received in; getTime subtracts them without
     * conversion.
     */
    private long flyStartTime;
    private long flyEndTime;
    private LocationEntity field;
    private DroneEntity plane;
    private BasePracticeEntity practice;
    /**
     * Gson fills this from the JSON key "licenseType" rather than "license".
     */
    @SerializedName("licenseType")
    private LicenseEntity license;
    /**
     * Gson fills this from the JSON key "score"; it is kept as text.
     */
    @SerializedName("score")
    private String systemScore;
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getFlyStartTime() {
        return flyStartTime;
    }

    public void setFlyStartTime(long flyStartTime) {
        this.flyStartTime = flyStartTime;
    }

    public long getFlyEndTime() {
        return flyEndTime;
    }

    public void setFlyEndTime(long flyEndTime) {
        this.flyEndTime = flyEndTime;
    }

    /**
     * Duration is end minus start in the stored unit, so 1000 and 4000 give 3000; while flyEndTime
     * is still 0 the result is negative.
     */
    public long getTime() {
        return flyEndTime - flyStartTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTrackId() {
        return trackId;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    @Override
    public String toString() {
        return "RecordEntity{" +
                "id='" + id + '\'' +
                ", trackId='" + trackId + '\'' +
                ", flyStartTime=" + flyStartTime +
                ", flyEndTime=" + flyEndTime +
                ", field=" + field +
                ", plane=" + plane +
                ", practice=" + practice +
                ", license=" + license +
                ", systemScore=" + systemScore +
                ", status=" + status +
                '}';
    }

    public BasePracticeEntity getPractice() {
        return practice;
    }

    public void setPractice(BasePracticeEntity practice) {
        this.practice = practice;
    }

    public LicenseEntity getLicense() {
        return license;
    }

    public void setLicense(LicenseEntity license) {
        this.license = license;
    }

    public LocationEntity getField() {
        return field;
    }

    public void setField(LocationEntity field) {
        this.field = field;
    }

    public DroneEntity getPlane() {
        return plane;
    }

    public void setPlane(DroneEntity plane) {
        this.plane = plane;
    }

    public String getSystemScore() {
        return systemScore;
    }

    public void setSystemScore(String systemScore) {
        this.systemScore = systemScore;
    }

    public RecordEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass writes first because the Parcel constructor calls super(in) before
        // reading any field declared here.
        super.writeToParcel(dest, flags);
        dest.writeString(this.id);
        dest.writeString(this.trackId);
        dest.writeLong(this.flyStartTime);
        dest.writeLong(this.flyEndTime);
        // writeParcelable records each object's class before its contents, so any of the four
        // nested objects may be null.
        dest.writeParcelable(this.field, flags);
        dest.writeParcelable(this.plane, flags);
        dest.writeParcelable(this.practice, flags);
        dest.writeParcelable(this.license, flags);
        dest.writeString(this.systemScore);
        dest.writeInt(this.status);
    }

    protected RecordEntity(Parcel in) {
        super(in);
        this.id = in.readString();
        this.trackId = in.readString();
        this.flyStartTime = in.readLong();
        this.flyEndTime = in.readLong();
        // Each read uses the class loader of the declared type so its CREATOR can be found, and
        // the reads follow the write order exactly.
        this.field = in.readParcelable(LocationEntity.class.getClassLoader());
        this.plane = in.readParcelable(DroneEntity.class.getClassLoader());
        this.practice = in.readParcelable(BasePracticeEntity.class.getClassLoader());
        this.license = in.readParcelable(LicenseEntity.class.getClassLoader());
        this.systemScore = in.readString();
        this.status = in.readInt();
    }

    public static final Parcelable.Creator<RecordEntity> CREATOR = new Parcelable.Creator<RecordEntity>() {
        @Override
        public RecordEntity createFromParcel(Parcel source) {
            return new RecordEntity(source);
        }

        @Override
        public RecordEntity[] newArray(int size) {
            return new RecordEntity[size];
        }
    };
}

/*
 * Holds one practice item that Gson fills from JSON and that screens pass around as a Parcelable.
 * It adds a code, a description and an hour count to the id and name inherited from
 * BaseResultEntity. The JSON keys practiceDesc and num map to practiceDes and workingHours.
 * writeToParcel and the Parcel constructor must keep the same field order, after the superclass
 * part.
 */
package com.cn.jalnevel.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BasePracticeEntity extends BaseResultEntity {

    @SerializedName("practiceDesc")
    private String practiceDes;
    private String practiceCode;
    @SerializedName("num")
    private int workingHours;

    public String getPracticeCode() {
        return practiceCode;
    }

    public int getWorkingHours() {
        return workingHours;
    }

    public void setWorkingHours(int workingHours) {
        this.workingHours = workingHours;
    }

    @Override
    public String toString() {
        return "BasePracticeEntity{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                '}';
    }

    /**
     * Both public constructors assign the inherited id and name fields directly.
     */
    public BasePracticeEntity(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public BasePracticeEntity(String id, String name, String practiceCode) {
        this.id = id;
        this.name = name;
        this.practiceCode = practiceCode;
    }

    public String getPracticeDes() {
        return practiceDes;
    }

    public void setPracticeDes(String practiceDes) {
        this.practiceDes = practiceDes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // After the superclass data comes the sequence id, name, practiceCode, workingHours,
        // practiceDes. The Parcel constructor reads in exactly this order, so a new field must be
        // added at the same position in both.
        super.writeToParcel(dest, flags);
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.practiceCode);
        dest.writeInt(this.workingHours);
        dest.writeString(this.practiceDes);
    }

    protected BasePracticeEntity(Parcel in) {
        super(in);
        this.id = in.readString();
        this.name = in.readString();
        this.practiceCode=in.readString();
        this.workingHours=in.readInt();
        this.practiceDes=in.readString();
    }

    public static final Parcelable.Creator<BasePracticeEntity> CREATOR = new Parcelable.Creator<BasePracticeEntity>() {
        @Override
        public BasePracticeEntity createFromParcel(Parcel source) {
            return new BasePracticeEntity(source);
        }

        @Override
        public BasePracticeEntity[] newArray(int size) {
            return new BasePracticeEntity[size];
        }
    };
}

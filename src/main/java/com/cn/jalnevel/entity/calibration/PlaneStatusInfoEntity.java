/*
 * Carries a status snapshot made of a satellite count, a fix-type code and a voltage, and turns
 * the fix code into a text label. It is parcelled field by field for passing between Android
 * components.
 */
package com.cn.jalnevel.entity.calibration;

import android.os.Parcel;
import android.os.Parcelable;

import com.cn.jalnevel.entity.DataEntity;

public class PlaneStatusInfoEntity extends DataEntity implements Parcelable {

    private byte gpsNumber;
    private byte gpsFixType;
    private double voltage;

    public byte getGpsNumber() {
        return gpsNumber;
    }

    public void setGpsNumber(byte gpsNumber) {
        this.gpsNumber = gpsNumber;
    }

    public byte getGpsFixType() {
        return gpsFixType;
    }

    public void setGpsFixType(byte gpsFixType) {
        this.gpsFixType = gpsFixType;
    }

    public double getVoltage() {
        return voltage;
    }

    /**
     * Codes 0 to 5 map to fixed labels; any other byte, including negatives, falls back to
     * "NO_GPS" like code 0. Example: 4 gives "FIX_3D_RTK_FLOAT" and 9 gives "NO_GPS".
     */
    public String getGpsFixTypeStr() {
        switch (this.gpsFixType){
            case 0:return "NO_GPS";
            case 1:return "NO_FIX";
            case 2:return  "FIX_3D";
            case 3:return "FIX_3D_RTD";
            case 4:return "FIX_3D_RTK_FLOAT";
            case 5:return  "FIX_3D_RTK_FIX";
            default:return "NO_GPS";
        }
    }
    public void setVoltage(double voltage) {
        this.voltage = voltage;
    }

    @Override
    public String toString() {
        return "PlaneStatusInfoEntity{" +
                "gpsNumber=" + gpsNumber +
                ", gpsFixType="+ gpsFixType +
                ", voltage=" + voltage +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only the three own fields are written, without superclass state. The Parcel constructor
     * reads the same two bytes and then the double without calling super(in), so the two stay in
     * step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.gpsNumber);
        dest.writeByte(this.gpsFixType);

        dest.writeDouble(this.voltage);
    }

    public PlaneStatusInfoEntity() {
    }

    protected PlaneStatusInfoEntity(Parcel in) {
        this.gpsNumber = in.readByte();
        this.gpsFixType = in.readByte();

        this.voltage = in.readDouble();
    }

    public static final Parcelable.Creator<PlaneStatusInfoEntity> CREATOR = new Creator<PlaneStatusInfoEntity>() {
        @Override
        public PlaneStatusInfoEntity createFromParcel(Parcel in) {
            return new PlaneStatusInfoEntity(in);
        }

        @Override
        public PlaneStatusInfoEntity[] newArray(int size) {
            return new PlaneStatusInfoEntity[size];
        }
    };
}

/*
 * Holds a version number and the path of an installable package, and carries them between Android
 * components as a Parcelable.
 */
package com.cn.jalnevel.entity.calibration;

import android.os.Parcel;
import android.os.Parcelable;

import com.cn.jalnevel.entity.DataEntity;

/**
 * The latest version of the ground station app; apkUrl is relative to the Qiniu host.
 */
public class ZBVersionEntity extends DataEntity implements Parcelable {

    public static final Creator<ZBVersionEntity> CREATOR = new Creator<ZBVersionEntity>() {
        @Override
        public ZBVersionEntity createFromParcel(Parcel source) {
            return new ZBVersionEntity(source);
        }

        @Override
        public ZBVersionEntity[] newArray(int size) {
            return new ZBVersionEntity[size];
        }
    };

    /**
     * An int that travels first after the superclass's part, ahead of apkUrl.
     */
    private int versionCode;
    private String apkUrl;

    public ZBVersionEntity() {
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The int is written before the string, and the constructor reads them in the same order.
        // Swapping one side would read the version from the string's bytes.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.versionCode);
        dest.writeString(this.apkUrl);
    }

    protected ZBVersionEntity(Parcel in) {
        super(in);
        this.versionCode = in.readInt();
        this.apkUrl = in.readString();
    }
}

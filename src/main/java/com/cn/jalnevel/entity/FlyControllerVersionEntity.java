/*
 * Describes one downloadable version entry: a download URL taken from the JSON key url, a numeric
 * type and its name, a version name, note and id, and an allType code. getAllTypeStr converts that
 * code into a short tag. Parceling writes the BaseResultEntity state first, then seven fields in
 * an order that differs from the declaration order. The Parcel constructor matches that order
 * exactly.
 */
package com.cn.jalnevel.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FlyControllerVersionEntity extends BaseResultEntity {

    public static final Parcelable.Creator<FlyControllerVersionEntity> CREATOR = new Parcelable.Creator<FlyControllerVersionEntity>() {
        @Override
        public FlyControllerVersionEntity createFromParcel(Parcel source) {
            return new FlyControllerVersionEntity(source);
        }

        @Override
        public FlyControllerVersionEntity[] newArray(int size) {
            return new FlyControllerVersionEntity[size];
        }
    };

    @SerializedName("url")
    private String downLoadUrl;

    private int type;
    private String typeName;
    private String versionName;
    private String versionMark;
    private String versionId;
    private int allType;

    public String getDownLoadUrl() {
        return downLoadUrl;
    }

    public void setDownLoadUrl(String downLoadUrl) {
        this.downLoadUrl = downLoadUrl;
    }

    public FlyControllerVersionEntity() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionMark() {
        return versionMark;
    }

    public void setVersionMark(String versionMark) {
        this.versionMark = versionMark;
    }

    public String getVersionId() {
        return versionId;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    public int getAllType() {
        return allType;
    }

    /**
     * Maps 0 to "rtk", 1 to "fly" and 2 to "bat". Any other value, such as 3 or -1, also gives
     * "fly". A response without allType leaves the field at 0 and therefore gives "rtk".
     */
    public String getAllTypeStr() {
        switch(allType){
            case 0:
                return "rtk";
            case 1:
                return "fly";
            case 2:
                return "bat";
            default:
                return "fly";
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass data comes first to match super(in) in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(this.downLoadUrl);
        dest.writeInt(this.type);
        dest.writeString(this.versionName);
        dest.writeString(this.versionMark);
        dest.writeString(this.versionId);
        // typeName is written after versionId rather than next to type, and the constructor reads
        // it in that same position. Both sides must change together.
        dest.writeString(this.typeName);
        dest.writeInt(this.allType);
    }

    protected FlyControllerVersionEntity(Parcel in) {
        super(in);
        this.downLoadUrl = in.readString();
        this.type = in.readInt();
        this.versionName = in.readString();
        this.versionMark = in.readString();
        this.versionId = in.readString();
        this.typeName = in.readString();
        this.allType = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

/*
 * Holds an upload token together with a file name, and maps the JSON key "upToken" onto token. As
 * a Parcelable it writes token and then fileName, and the protected constructor reads them back in
 * that same order.
 */
package com.cn.jalnevel.entity.upload;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TokenEntity implements Parcelable {
    @SerializedName("upToken")
    private String token;
    private String fileName;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public TokenEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must mirror the Parcel constructor; both values are strings, so a swap would
        // not fail but would quietly exchange the two values.
        dest.writeString(this.token);
        dest.writeString(this.fileName);
    }

    protected TokenEntity(Parcel in) {
        this.token = in.readString();
        this.fileName = in.readString();
    }

    /**
     * Lets Android recreate a TokenEntity from a Parcel through the protected constructor.
     */
    public static final Parcelable.Creator<TokenEntity> CREATOR = new Parcelable.Creator<TokenEntity>() {
        @Override
        public TokenEntity createFromParcel(Parcel source) {
            return new TokenEntity(source);
        }

        @Override
        public TokenEntity[] newArray(int size) {
            return new TokenEntity[size];
        }
    };
}

/*
 * Holds an access token and a refresh token and carries them between Android components as a
 * Parcelable, after the superclass's part.
 */
package com.cn.jalnevel.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.cn.jalnevel.entity.DataEntity;

/**
 * The OAuth token pair returned by login and by a token refresh.
 */
public class LoginResponseEntity extends DataEntity implements Parcelable {

    public static final Creator<LoginResponseEntity> CREATOR = new Creator<LoginResponseEntity>() {
        @Override
        public LoginResponseEntity createFromParcel(Parcel source) {
            return new LoginResponseEntity(source);
        }

        @Override
        public LoginResponseEntity[] newArray(int size) {
            return new LoginResponseEntity[size];
        }
    };

    /**
     * The underscored names follow the OAuth field names access_token and refresh_token, and the
     * getters keep them.
     */
    private String access_token;
    private String refresh_token;

    public LoginResponseEntity() {
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // access_token is written first and refresh_token second, the same order in which the
        // Parcel constructor reads them. Either may be null and is then read back as null.
        dest.writeString(this.access_token);
        dest.writeString(this.refresh_token);
    }

    protected LoginResponseEntity(Parcel in) {
        super(in);
        this.access_token = in.readString();
        this.refresh_token = in.readString();
    }
}

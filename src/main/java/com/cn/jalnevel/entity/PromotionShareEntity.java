/*
 * Holds a share task's share code, share page URL and key, and moves them between components as a
 * Parcelable built on the superclass's parcel support. writeToParcel first lets the superclass
 * write its part and then appends the three strings. The Parcel constructor reads them back in the
 * same order after super(in), and CREATOR goes through that constructor.
 */
package com.cn.jalnevel.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分享任务实体类
 */

public class PromotionShareEntity extends DataEntity {
    private String shareCode;
    private String sharePageUrl;
    private String key;

    public String getShareCode() {
        return shareCode;
    }

    public void setShareCode(String shareCode) {
        this.shareCode = shareCode;
    }

    public String getSharePageUrl() {
        return sharePageUrl;
    }

    public void setSharePageUrl(String sharePageUrl) {
        this.sharePageUrl = sharePageUrl;
    }


    @Override
    public String toString() {
        // Only shareCode and sharePageUrl are printed; key is left out of the string.
        return "PromotionShareEntity{" +
                "shareCode='" + shareCode + '\'' +
                ", sharePageUrl='" + sharePageUrl + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass part must come first because the Parcel constructor calls super(in)
        // before reading the three strings.
        super.writeToParcel(dest, flags);
        dest.writeString(this.shareCode);
        dest.writeString(this.sharePageUrl);
        dest.writeString(this.key);
    }

    public PromotionShareEntity() {
    }

    /**
     * Reads shareCode, sharePageUrl and then key after the superclass part, the same order
     * writeToParcel used.
     */
    protected PromotionShareEntity(Parcel in) {
        super(in);
        this.shareCode = in.readString();
        this.sharePageUrl = in.readString();
        this.key = in.readString();
    }

    public static final Parcelable.Creator<PromotionShareEntity> CREATOR = new Parcelable.Creator<PromotionShareEntity>() {
        @Override
        public PromotionShareEntity createFromParcel(Parcel source) {
            return new PromotionShareEntity(source);
        }

        @Override
        public PromotionShareEntity[] newArray(int size) {
            return new PromotionShareEntity[size];
        }
    };

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}

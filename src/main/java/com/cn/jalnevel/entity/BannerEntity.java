/*
 * Holds a banner's image url and link and passes them through a Parcel: parent first, then
 * imageUrl and link, in that order on both sides.
 */
package com.cn.jalnevel.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A banner picture and the page it links to.
 */
public class BannerEntity extends DataEntity implements Parcelable {

    /**
     * Android uses this to rebuild banners and banner arrays from a Parcel.
     */
    public static final Creator<BannerEntity> CREATOR = new Creator<BannerEntity>() {
        @Override
        public BannerEntity createFromParcel(Parcel source) {
            return new BannerEntity(source);
        }

        @Override
        public BannerEntity[] newArray(int size) {
            return new BannerEntity[size];
        }
    };

    private String imageUrl;
    private String link;

    public BannerEntity() {
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLink() {
        return link;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.imageUrl);
        dest.writeString(this.link);
    }

    protected BannerEntity(Parcel in) {
        // Must stay in step with writeToParcel; swapping the two reads would swap url and link
        // without any error.
        super(in);
        this.imageUrl = in.readString();
        this.link = in.readString();
    }
}

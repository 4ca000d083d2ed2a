/*
 * Holds one service order and moves it between Android components as a Parcel. writeToParcel lets
 * DataEntity write its own part first, then writes the seven fields in a fixed order. The
 * protected Parcel constructor, which CREATOR calls, runs super(in) and reads the fields back in
 * that same order. A field added or moved in one method must change in the other too, or every
 * later value is read from the wrong position.
 */
package com.cn.jalnevel.entity.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.cn.jalnevel.entity.DataEntity;
import com.cn.jalnevel.entity.user.UserInfoEntity;

/**
 * A service order. fileListStr holds the picture paths joined by '*'.
 */
public class OrderEntity extends DataEntity implements Parcelable {

    public static final Creator<OrderEntity> CREATOR = new Creator<OrderEntity>() {
        @Override
        public OrderEntity createFromParcel(Parcel source) {
            return new OrderEntity(source);
        }

        @Override
        public OrderEntity[] newArray(int size) {
            return new OrderEntity[size];
        }
    };

    /**
     * These are the status values that have names; status is written and read as a plain int, so
     * any other value still parcels without error.
     */
    public static final int STATUS_PENDING = 0;
    public static final int STATUS_PROCESSING = 1;

    private String id;
    private String title;
    private int status;
    private long commitTime;
    private String content;
    private String fileListStr;
    private UserInfoEntity userInfo;

    public OrderEntity() {
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getStatus() {
        return status;
    }

    public long getCommitTime() {
        return commitTime;
    }

    public String getContent() {
        return content;
    }

    public String getFileListStr() {
        return fileListStr;
    }

    public UserInfoEntity getUserInfo() {
        return userInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeInt(this.status);
        dest.writeLong(this.commitTime);
        dest.writeString(this.content);
        dest.writeString(this.fileListStr);
        // userInfo is written as a nested Parcelable, so a null user is written as a null marker.
        // Reading it back needs UserInfoEntity's class loader to find that class's CREATOR.
        dest.writeParcelable(this.userInfo, flags);
    }

    protected OrderEntity(Parcel in) {
        super(in);
        this.id = in.readString();
        this.title = in.readString();
        this.status = in.readInt();
        this.commitTime = in.readLong();
        this.content = in.readString();
        this.fileListStr = in.readString();
        this.userInfo = in.readParcelable(UserInfoEntity.class.getClassLoader());
    }
}

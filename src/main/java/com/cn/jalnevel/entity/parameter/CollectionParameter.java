/*
 * Describes an item that a user collects within a course: either a question from a question bank
 * (type 0) or a video (type 1). Each constructor sets the type to match the ids it receives. The
 * class implements Parcelable so it can be passed between Android components, and it writes and
 * reads its six fields in one fixed order.
 */
package com.cn.jalnevel.entity.parameter;

import android.os.Parcel;
import android.os.Parcelable;

public class CollectionParameter implements Parcelable {
    /**
     * 用户ID
     */
    private String userId;
    /**
     * 类型 0：题库 1：视频
     */
    private int type;
    /**
     * 业务商品ID
     */
    private String goodsId;
    private String courseId;
    private String videoId;
    private String questionId;


    public CollectionParameter(String userId, String courseId, String questionId) {
        this.userId = userId;
        this.type = 0;
        this.courseId = courseId;
        this.questionId = questionId;
    }

    /**
     * userId is not a parameter here, so it stays null until setUserId is called.
     */
    public CollectionParameter(String courseId, String videoId) {
        this.userId = userId;
        this.type = 1;
        this.courseId = courseId;
        this.videoId = videoId;
    }


    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeInt(this.type);
        dest.writeString(this.goodsId);
        dest.writeString(this.courseId);
        dest.writeString(this.videoId);
        dest.writeString(this.questionId);
    }

    public CollectionParameter() {
    }

    protected CollectionParameter(Parcel in) {
        this.userId = in.readString();
        this.type = in.readInt();
        this.goodsId = in.readString();
        this.courseId = in.readString();
        this.videoId = in.readString();
        this.questionId = in.readString();
    }

    /**
     * Parcelable requires this so the system can rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<CollectionParameter> CREATOR = new Parcelable.Creator<CollectionParameter>() {
        @Override
        public CollectionParameter createFromParcel(Parcel source) {
            return new CollectionParameter(source);
        }

        @Override
        public CollectionParameter[] newArray(int size) {
            return new CollectionParameter[size];
        }
    };
}

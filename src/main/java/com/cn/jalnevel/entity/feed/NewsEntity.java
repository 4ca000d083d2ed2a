/*
 * Holds one news item's identity, texts, cover and jump links, creation time, read and comment
 * counts and a type, and carries it between Android components as a Parcelable. Every field has
 * only a getter here, so nothing in this class changes a value once it is set.
 */
package com.cn.jalnevel.entity.feed;

import android.os.Parcel;
import android.os.Parcelable;

import com.cn.jalnevel.entity.DataEntity;

/**
 * A news item of the home feed. Only type 1 is shown there.
 */
public class NewsEntity extends DataEntity implements Parcelable {

    public static final Creator<NewsEntity> CREATOR = new Creator<NewsEntity>() {
        @Override
        public NewsEntity createFromParcel(Parcel source) {
            return new NewsEntity(source);
        }

        @Override
        public NewsEntity[] newArray(int size) {
            return new NewsEntity[size];
        }
    };

    private String id;
    private String title;
    private String description;
    private String coverUrl;
    private long createTime;
    private int readNum;
    private int commentNum;
    private String jumpUrl;
    /**
     * An int code returned as is by getType; this class does not interpret it.
     */
    private int type;

    public NewsEntity() {
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getReadNum() {
        return readNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public int getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nine fields follow the superclass's part, with strings, the long and the ints
        // interleaved. Reordering one side only would read numbers from string data and throw off
        // every later field. The constructor below reads them in this same order.
        super.writeToParcel(dest, flags);
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.coverUrl);
        dest.writeLong(this.createTime);
        dest.writeInt(this.readNum);
        dest.writeInt(this.commentNum);
        dest.writeString(this.jumpUrl);
        dest.writeInt(this.type);
    }

    protected NewsEntity(Parcel in) {
        super(in);
        this.id = in.readString();
        this.title = in.readString();
        this.description = in.readString();
        this.coverUrl = in.readString();
        // createTime is read as a long between the coverUrl string and the readNum int, mirroring
        // writeToParcel.
        this.createTime = in.readLong();
        this.readNum = in.readInt();
        this.commentNum = in.readInt();
        this.jumpUrl = in.readString();
        this.type = in.readInt();
    }
}

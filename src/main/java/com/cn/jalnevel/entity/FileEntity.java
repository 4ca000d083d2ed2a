/*
 * Carries the metadata for one file: the server id and URL, the name, a compressed-copy URL, image
 * width and height, an upload token, an audio duration and a type string. Gson fills the @Expose
 * fields from the named JSON keys. The remaining fields are set locally through setters,
 * constructors or direct field access. The object passes between components as a Parcelable whose
 * write and read sequences mirror each other.
 */
package com.cn.jalnevel.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FileEntity extends DataEntity implements  Parcelable,Cloneable {


    public static final Creator<FileEntity> CREATOR = new Creator<FileEntity>() {
        @Override
        public FileEntity createFromParcel(Parcel source) {
            return new FileEntity(source);
        }

        @Override
        public FileEntity[] newArray(int size) {
            return new FileEntity[size];
        }
    };
    @Expose
    @SerializedName("fileId")
    private int fileId;
    @Expose
    @SerializedName("fileUrl")
    private String fileUrl;
    @Expose
    @SerializedName("fileName")
    private String fileName;
    //上传七牛压缩好文件的地址
    private String smallFileUrl;
    //宽
    @Expose
    @SerializedName("width")
    private int width;
    //高
    @Expose
    @SerializedName("height")
    private int height;
    //用于上传文件到七牛的token
    private String token;
    //音频时长
    public int duration;
    //文件的类型
    public String mineType;


    public int getFileId() {
        return fileId;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getSmallFileUrl() {
        return smallFileUrl;
    }

    public void setSmallFileUrl(String smallFileUrl) {
        this.smallFileUrl = smallFileUrl;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Returns the public duration field, which callers can also assign directly. mineType has no
     * accessor and is reached only as a public field.
     */
    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nine fields are written in a fixed order. The Parcel constructor must read them in the
        // same sequence.
        dest.writeInt(this.fileId);
        dest.writeString(this.fileUrl);
        dest.writeString(this.fileName);
        dest.writeString(this.smallFileUrl);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.token);
        dest.writeInt(this.duration);
        dest.writeString(this.mineType);
    }

    protected FileEntity(Parcel in) {
        // Reads in exactly the order writeToParcel writes: an int, three strings, two ints, a
        // string, an int, then a string.
        this.fileId = in.readInt();
        this.fileUrl = in.readString();
        this.fileName = in.readString();
        this.smallFileUrl = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.token = in.readString();
        this.duration = in.readInt();
        this.mineType = in.readString();
    }

    public FileEntity() {
    }

    /**
     * Leaves every other field at its default, meaning null strings and zero numbers.
     */
    public FileEntity(int fileId, String fileUrl) {
        this.fileId = fileId;
        this.fileUrl = fileUrl;
    }

    /**
     * Same as the two-argument form, plus the audio duration.
     */
    public FileEntity(int fileId, String fileUrl, int duration) {
        this.fileId = fileId;
        this.fileUrl = fileUrl;
        this.duration = duration;
    }

    @Override
    public String toString() {
        // Lists every field except mineType.
        return "FileEntity{" +
                "fileId=" + fileId +
                ", fileUrl='" + fileUrl + '\'' +
                ", fileName='" + fileName + '\'' +
                ", smallFileUrl='" + smallFileUrl + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", token='" + token + '\'' +
                ", duration=" + duration +
                '}';
    }
}

/*
 * Collects the settings for a file upload: a single file or a list of files, the target bucket,
 * public and watermark flags, the file type and an app name. Setters return this so that calls can
 * be chained, and the boolean flags are stored as ints, 1 for true and 0 for false, which the
 * getters return. The defaults are an empty bucket, not public, no watermark, a ".png" type and
 * preset watermark text and app name.
 */
package com.cn.jalnevel.entity.upload;

import com.cn.jalnevel.entity.FileEntity;

import java.util.ArrayList;
import java.util.List;

public class QnConfigEntity {
    private FileEntity fileEntity;
    private String uploadBucket = "";
    private int isPublic = 0;
    /**
     * Unlike isPublic it has no initializer, but an int field still starts at 0, so watermarking
     * is off by default.
     */
    private int isWaterMark;
    private String mineType = ".png";
    private List<FileEntity> fileList;
    /**
     * There is no setter for waterText, so every instance keeps this value.
     */
    private String waterText = "examplemark";
    private String appName = "edu";

    public QnConfigEntity() {
    }

    public QnConfigEntity(String mineType) {
        this.mineType = mineType;
    }

    public QnConfigEntity(String mineType, String appName) {
        this.mineType = mineType;
        this.appName = appName;
    }

    public QnConfigEntity setFileEntity(FileEntity fileEntity) {
        this.fileEntity = fileEntity;
        return this;
    }

    public QnConfigEntity setUploadBucket(String bucketName) {
        this.uploadBucket = bucketName;
        return this;
    }

    public QnConfigEntity setIsPublic(boolean isPublic) {
        // true is stored as 1 and false as 0.
        this.isPublic =isPublic? 1 : 0;
        return this;
    }

    public QnConfigEntity setIsWaterMark(boolean isWaterMark) {
        this.isWaterMark = isWaterMark?1:0;
        return this;
    }

    public QnConfigEntity setFileList(List<FileEntity> fileList) {
        this.fileList = fileList;
        return this;
    }

    public String getUploadBucket() {
        return uploadBucket;
    }

    public int getIsPublic() {
        return isPublic;
    }

    public int getIsWaterMark() {
        return isWaterMark;
    }

    public List<FileEntity> getFileList() {
        // Creates an empty list on first use so that callers can add to the result without a null
        // check; later calls return that same list.
        if (fileList == null) fileList = new ArrayList<>();
        return fileList;
    }

    public String getWaterText() {
        return waterText;
    }

    public FileEntity getFileEntity() {
        return fileEntity;
    }

    public String getMineType() {
        return mineType;
    }

    public QnConfigEntity setMineType(String mineType) {
        this.mineType = mineType;
        return this;
    }

    public String getAppName() {
        return appName;
    }

    public QnConfigEntity setAppName(String appName) {
        this.appName = appName;
        return this;
    }
}

/*
 * Mutable record of one file in a farm project, holding its ID, name and length, with toString as
 * its only output.
 */
package com.torbetra.cloud.data;

/**
 * 农田项目中的文件信息
 */
public class FileInfo {
    private int mFileId;
    private String mFileName;
    private long mFileLength;

    public void setFileId(int fileId) {
        mFileId = fileId;
    }

    public void setFileName(String fileName) {
        mFileName = fileName;
    }

    public void setFileLength(long fileLength) {
        mFileLength = fileLength;
    }

    @Override
    public String toString() {
        return "FileInfo{id=" + mFileId + ", name=" + mFileName + ", length=" + mFileLength + "}";
    }
}

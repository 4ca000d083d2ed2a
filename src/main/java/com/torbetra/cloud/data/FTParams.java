/*
 * Immutable holder for one file transfer's name, numeric ID and transfer code; the fields are set
 * once in the constructor and are read out only through toString.
 */
package com.torbetra.cloud.data;

/**
 * 文件传送参数：文件名、文件ID、传送码
 */
public class FTParams {
    private final String mFileName;
    private final int mFileId;
    private final String mTransCode;

    public FTParams(String fileName, int fileId, String transCode) {
        mFileName = fileName;
        mFileId = fileId;
        mTransCode = transCode;
    }

    @Override
    public String toString() {
        return "FTParams{name=" + mFileName + ", id=" + mFileId + ", transCode=" + mTransCode + "}";
    }
}

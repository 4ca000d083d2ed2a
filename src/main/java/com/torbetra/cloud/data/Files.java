/*
 * Holds the FTParams of a file search result; toString nests the params' own text.
 */
package com.torbetra.cloud.data;

/**
 * 检索文件的结果
 */
public class Files {
    private FTParams mParams;

    public void setParams(FTParams params) {
        mParams = params;
    }

    @Override
    public String toString() {
        return "Files{" + mParams + "}";
    }
}

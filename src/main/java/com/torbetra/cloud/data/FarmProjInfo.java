/*
 * Mutable record of one farm project, filled field by field through setters. The fields stay null
 * or zero until set, and toString prints them as they are.
 */
package com.torbetra.cloud.data;

/**
 * 农田项目信息
 */
public class FarmProjInfo {
    private int mId;
    private String mName;
    private String mUpdateTime;
    private String mUploaderName;
    /** 与用户的距离 */
    private double mDistance;

    public void setId(int id) {
        mId = id;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setUpdateTime(String updateTime) {
        mUpdateTime = updateTime;
    }

    public void setUploaderName(String uploaderName) {
        mUploaderName = uploaderName;
    }

    /**
     * No unit is applied here; the value is stored and printed as given.
     */
    public void setDistance(double distance) {
        mDistance = distance;
    }

    @Override
    public String toString() {
        return "FarmProjInfo{id=" + mId + ", name=" + mName + ", updateTime=" + mUpdateTime
                + ", uploader=" + mUploaderName + ", distance=" + mDistance + "}";
    }
}

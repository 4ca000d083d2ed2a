package com.cn.jalnevel.entity;

/**
 * The latest version of this app: its notes and update type for the update dialog; apkUrl is
 * relative to the Qiniu host.
 */
public class AppVersionEntity extends DataEntity {

    private int versionCode;
    private String updateLog;
    private int updateType;
    private String apkUrl;

    public int getVersionCode() {
        return versionCode;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public int getUpdateType() {
        return updateType;
    }

    public String getApkUrl() {
        return apkUrl;
    }
}

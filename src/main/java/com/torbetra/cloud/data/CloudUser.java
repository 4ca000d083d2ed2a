/*
 * Holds the current cloud login as one shared instance, created on the first getCloudUser call:
 * name, password, role, user ID and login media and type. Values stay until they are overwritten.
 */
package com.torbetra.cloud.data;

/**
 * 当前登录云中心的用户
 */
public class CloudUser {
    private static CloudUser mCloudUser;

    /**
     * The strings start empty, so the getters return "" rather than null before login.
     */
    private String mUserName = "";
    private String mPassWord = "";
    /**
     * Stays UNKNOWN until setRole is called, for example with UserRole.valueOf on a login
     * response.
     */
    private UserRole mRole = UserRole.UNKNOWN;
    private int mUserId;
    private int mLoginMedia;
    private int mLoginType;

    public static CloudUser getCloudUser() {
        // Created on the first call; later calls return the same instance.
        if (mCloudUser == null) {
            mCloudUser = new CloudUser();
        }
        return mCloudUser;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public String getPassWord() {
        return mPassWord;
    }

    public void setPassWord(String passWord) {
        mPassWord = passWord;
    }

    public void setRole(UserRole role) {
        mRole = role;
    }

    public void setUserId(int userId) {
        mUserId = userId;
    }

    public void setLoginMedia(int loginMedia) {
        mLoginMedia = loginMedia;
    }

    public void setLoginType(int loginType) {
        mLoginType = loginType;
    }

    /**
     * Only the name, role, IDs and login codes are printed.
     */
    @Override
    public String toString() {
        // 不输出密码
        return "CloudUser{userName=" + mUserName + ", role=" + mRole + ", userId=" + mUserId
                + ", loginMedia=" + mLoginMedia + ", loginType=" + mLoginType + "}";
    }
}

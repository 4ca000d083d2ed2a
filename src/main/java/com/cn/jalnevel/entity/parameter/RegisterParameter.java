/*
 * Carries a registration request with user name, mobile phone and SMS code, plus a device id read
 * from stored preferences.
 */
package com.cn.jalnevel.entity.parameter;

import com.cn.jalnevel.utils.PrefsUtils;

public class RegisterParameter {
    private String userName;
    private String password;
    private String mobilePhone;
    private String smsCode;
    private String deviceId;
    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public RegisterParameter() {
    }

    public RegisterParameter(String userName, String mobilePhone, String smsCode) {
        this.userName = userName;
        this.mobilePhone = mobilePhone;
        this.smsCode = smsCode;
        // The push token is read only once, when the object is built, so a token stored afterwards
        // is not picked up.
        this.deviceId = PrefsUtils.getString2(PrefsUtils.pushTokenKey);
    }

}

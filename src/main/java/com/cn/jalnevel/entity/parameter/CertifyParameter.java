/*
 * Builds the certification payload for the logged-in user, and every constructor takes the user id
 * from UserSessionHelper when it runs. Each constructor fills a different subset of fields:
 * identity documents plus a parsed birthday and sex, a class join with a fixed student role, a
 * role with one document image and a type, or documents with a driving licence. getBirSex turns an
 * identity number into the birthday and sex fields.
 */
package com.cn.jalnevel.entity.parameter;

import android.text.TextUtils;

import com.cn.jalnevel.utils.UserSessionHelper;

/**
 * 认证信息提交
 */

public class CertifyParameter {
    private String userId;
    private String userName;
    private String idCardUrl;
    private String roleCode;
    private String identity;
    private int type;
    private String classId;
    private String driverlicenseTypeNumber;
    private String driverlicenseTypeUrl;
    private long birthday;
    private int sex;
    private String idCardReverseUrl;

    public CertifyParameter() {
    }

    public CertifyParameter(String userName, String idCardUrl, String idCardReverseUrl, String identity) {
        this.userId = UserSessionHelper.getUserId();
        this.userName = userName;
        this.idCardUrl = idCardUrl;
        this.idCardReverseUrl = idCardReverseUrl;
        this.identity = identity;
        // Derives birthday and sex from the identity number. A number that cannot be parsed leaves
        // both fields as they were, which is 0 for a new object.
        getBirSex(identity);
    }

    /**
     * 输入18位或15位的身份证号，方法一样的
     *
     * @param s 身份证号，成功，并将birthday和sex赋值
     */
    public void getBirSex(String s) {
        // Null or empty input returns at once and changes nothing.
        if (TextUtils.isEmpty(s)) {
            return;
        }
        char[] chars = s.toCharArray();
        boolean isNumber = true;
        // Checks every character of a 15-character number but only the first 17 characters of an
        // 18-character one, so the last character there may be a non-digit. Other lengths skip the
        // check and match neither branch below.
        if (chars.length == 15) {
            for (int i = 0; i < chars.length; i++) {
                if (!isNumber) {
                    break;
                }
                isNumber = Character.isDigit(chars[i]);
            }
        } else if (chars.length == 18) {
            for (int i = 0; i < chars.length - 1; i++) {
                if (!isNumber) {
                    break;
                }
                isNumber = Character.isDigit(chars[i]);
            }
        }

        if (isNumber && s.length() == 15) {
            // In the 15-digit form, characters 6 to 11 hold a two-digit year, month and day, and
            // "19" is prefixed, so 850312 becomes 19850312. The sex comes from the parity of the
            // last three digits.
            birthday = Long.parseLong("19" + s.substring(6, 8) + s.substring(8, 10) + s.substring(10, 12));
            sex = Integer.parseInt(s.substring(s.length() - 3, s.length())) % 2 == 0 ? 0 : 1;//偶数：女 奇数：男
        } else if (isNumber && s.length() == 18) {
            // In the 18-digit form, characters 6 to 13 already hold year, month and day, so
            // 19900101 becomes the long 19900101. The sex comes from the three digits before the
            // last character, so 123 is odd and gives 1.
            birthday = Long.parseLong(s.substring(6, 10) + s.substring(10, 12) + s.substring(12, 14));
            sex = Integer.parseInt(s.substring(s.length() - 4, s.length() - 1)) % 2 == 0 ? 0 : 1;//偶数：女 奇数：男
        }
    }


    /**
     * Uses the fixed role code edu-student, and type stays 0.
     */
    public CertifyParameter(String classId) {
        this.userId = UserSessionHelper.getUserId();
        this.classId = classId;
        this.roleCode = "edu-student";
    }


    public CertifyParameter(String roleCode, String idCardUrl, int type) {
        this.userId = UserSessionHelper.getUserId();
        this.roleCode = roleCode;
        this.idCardUrl = idCardUrl;
        this.type = type;
    }


    /**
     * Does not call getBirSex, so birthday and sex stay 0.
     */
    public CertifyParameter(String userName, String idCardUrl, String driverlicenseTypeNumber, String driverlicenseTypeUrl, String identity) {
        this.userId = UserSessionHelper.getUserId();
        this.userName = userName;
        this.idCardUrl = idCardUrl;
        this.driverlicenseTypeNumber = driverlicenseTypeNumber;
        this.driverlicenseTypeUrl = driverlicenseTypeUrl;
        this.identity = identity;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setIdCardUrl(String idCardUrl) {
        this.idCardUrl = idCardUrl;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }


    public void setDriverlicenseTypeNumber(String driverlicenseTypeNumber) {
        this.driverlicenseTypeNumber = driverlicenseTypeNumber;
    }

    public void setDriverlicenseTypeUrl(String driverlicenseTypeUrl) {
        this.driverlicenseTypeUrl = driverlicenseTypeUrl;
    }

    public String getIdCardReverseUrl() {
        return idCardReverseUrl;
    }

    public void setIdCardReverseUrl(String idCardReverseUrl) {
        this.idCardReverseUrl = idCardReverseUrl;
    }
}

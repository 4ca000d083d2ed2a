/*
 * Keeps the login session in two layers: fields on the application object and a copy in
 * preferences. Getters read the in-memory field first and, when it is missing, load from
 * preferences and store the result back; savers write both layers. Role checks test roleCodeStr
 * for the codes in UserType, and the ensure and check methods send the user to the login or
 * certification screen, or show a toast, when a condition fails.
 */
package com.cn.jalnevel.utils;

import android.content.Context;
import android.text.TextUtils;

import com.cn.jalnevel.R;
import com.cn.jalnevel.TTAApplication;
import com.cn.jalnevel.businese.common.certify.CertifyCenterActivity;
import com.cn.jalnevel.businese.common.login.LoginActivity;
import com.cn.jalnevel.entity.exam.LocationEntity;
import com.cn.jalnevel.entity.response.LoginResponseEntity;
import com.cn.jalnevel.entity.user.UserInfoEntity;
import com.cn.jalnevel.utils.eventbus.EventMsg;
import com.cn.jalnevel.utils.navigation.Navigator;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

/**
 * 用户登录会话管理
 */
public class UserSessionHelper {
    /**
     * Gson writes null as the text "null", which parses back to null, so saving null (as logout
     * does) makes getUserInfo return null.
     */
    public static void saveUserInfo(UserInfoEntity userInfo) {
        TTAApplication.getInstance().setUserInfo(userInfo);
        PrefsUtils.putString(PrefsUtils.currentUserKey, new Gson().toJson(userInfo));
    }

    public static UserInfoEntity getUserInfo() {
        UserInfoEntity userInfo = TTAApplication.getInstance().getUserInfo();
        if (userInfo == null) {
            // Runs on every call while no user is stored, because a null result is stored back and
            // misses again next time.
            userInfo = new Gson().fromJson(PrefsUtils.getString2(PrefsUtils.currentUserKey), UserInfoEntity.class);
            TTAApplication.getInstance().setUserInfo(userInfo);
        }
        return userInfo;
    }


    public static String getUserId() {
        if (getUserInfo() == null) {
            return "";
        } else {
            return getUserInfo().getId();
        }
    }


    /**
     * This and the role checks below dereference the user directly, so a user must be stored
     * first; ensureLearningPermission tests for null before calling it.
     */
    public static boolean isRoleEmpty() {
        return getUserInfo().getRoleCodeStr().equals("");
    }

    /**
     * Matching is by substring, so a single role string can hold several codes and pass several of
     * these checks.
     */
    public static boolean isStudent() {
        return getUserInfo().getRoleCodeStr().contains(UserType.TYPE_STUDENT.getValue());
    }

    public static boolean isCoach() {
        return getUserInfo().getRoleCodeStr().contains(UserType.TYPE_PRACTICE_COACH.getValue()) ||
                getUserInfo().getRoleCodeStr().contains(UserType.TYPE_THEORETICAL_COACH.getValue());
    }

    /**
     * 是否是植保老板
     *
     * @return
     */
    public static boolean isPlantProtectionBoss() {
        return getUserInfo().getRoleCodeStr().contains(UserType.TYPE_PLANT_PROTECTION_BOSS.getValue());
    }

    /**
     * 是否是飞手
     *
     * @return
     */
    public static boolean isFlyController() {
        return getUserInfo().getRoleCodeStr().contains(UserType.TYPE_PLANT_PROTECTION_FLY_CONTROLLER.getValue());
    }


    /**
     * A null response clears both tokens: memory fields become null and preferences get empty
     * strings.
     */
    public static void saveTokens(LoginResponseEntity loginResponseEntity) {
        if (loginResponseEntity != null) {
            TTAApplication.getInstance().setDeviceToken(loginResponseEntity.getAccess_token());
            TTAApplication.getInstance().setExtraToken(loginResponseEntity.getRefresh_token());
            PrefsUtils.putString(PrefsUtils.accessTokenKey, loginResponseEntity.getAccess_token());
            PrefsUtils.putString(PrefsUtils.refreshTokenKey, loginResponseEntity.getRefresh_token());
        } else {
            TTAApplication.getInstance().setDeviceToken(null);
            TTAApplication.getInstance().setExtraToken(null);
            PrefsUtils.putString(PrefsUtils.accessTokenKey, "");
            PrefsUtils.putString(PrefsUtils.refreshTokenKey, "");
        }
    }

    /**
     * TextUtils.isEmpty covers both null and empty, so the empty string left by saveTokens(null)
     * also triggers a preferences read.
     */
    public static String getAccessToken() {
        String accessToken = TTAApplication.getInstance().getDeviceToken();
        if (TextUtils.isEmpty(accessToken)) {
            accessToken = PrefsUtils.getString2(PrefsUtils.accessTokenKey);
            TTAApplication.getInstance().setDeviceToken(accessToken);
        }
        return accessToken;
    }

    public static void setAccessToken(String accessToken) {
        TTAApplication.getInstance().setDeviceToken(accessToken);
        PrefsUtils.putString(PrefsUtils.accessTokenKey, accessToken);
    }

    public static String getRefreshToken() {
        String refreshToken = TTAApplication.getInstance().getExtraToken();
        if (TextUtils.isEmpty(refreshToken)) {
            refreshToken = PrefsUtils.getString2(PrefsUtils.refreshTokenKey);
            TTAApplication.getInstance().setExtraToken(refreshToken);
        }
        return refreshToken;
    }

    /**
     * Tests only the stored user, not the token; isLoggedIn requires both.
     */
    public static boolean ensureLogin(Context context) {
        if (getUserInfo() == null) {
            //未登陆跳登陆页
            Navigator.startActivity(context, LoginActivity.class);
            return false;
        }
        return true;
    }

    public static boolean isLoggedIn() {
        return ((!TextUtils.isEmpty(getAccessToken())) && getUserInfo() != null);
    }

    /**
     * Order matters: a missing user goes to login before isRoleEmpty is reached, which would
     * otherwise dereference null. Users with no role go to certification with a toast.
     */
    public static boolean ensureLearningPermission(Context context) {
        if (getUserInfo() == null) {
            //未登陆
            Navigator.startActivity(context, LoginActivity.class);
            return false;
        }
        if (isRoleEmpty()) {
            Navigator.startActivity(context, CertifyCenterActivity.class);
            ToastUtils.showToast(context, context.getString(R.string.without_learning_permissions, getUserTypeName(context)) + "，请完成认证后进入");
            return false;
        }
        return true;
    }

    /**
     * Same check and redirect as ensureLogin.
     */
    public static boolean ensureLoggedIn(Context context) {
        if (getUserInfo() == null) {
            //未登陆
            Navigator.startActivity(context, LoginActivity.class);
            return false;
        }
        return true;
    }

    /**
     * When ensureLearningPermission fails it has already navigated or shown its toast, so this
     * returns without a second message.
     */
    public static boolean checkStudentPermission(Context context) {
        if (!ensureLearningPermission(context)) {
            return false;
        }
        if (!isStudent()) {
            ToastUtils.showToast(context, context.getString(R.string.without_learning_permissions, getUserTypeName(context)));
            return false;
        }
        return true;
    }

    public static boolean checkCoachPermission(Context context) {
        if (!ensureLearningPermission(context)) {
            return false;
        }
        if (!isCoach()) {
            ToastUtils.showToast(context, context.getString(R.string.without_learning_permissions, getUserTypeName(context)));
            return false;
        }
        return true;
    }


    /**
     * Indexes the user_type array by the user's type, clamping too-large values to the last entry
     * and using the first entry when no user is stored. Example: a 4-entry array and type 7 give
     * entry 3.
     */
    public static String getUserTypeName(Context context) {
        String[] userType = context.getResources().getStringArray(R.array.user_type);
        UserInfoEntity userInfo = getUserInfo();
        if (userInfo == null) {
            return userType[0];
        } else {
            return userInfo.getType() < userType.length ? userType[userInfo.getType()] : userType[userType.length - 1];
        }
    }

    /**
     * Saves and posts UPDATE_USER_LEARNING_STAGE only when the stage changes, so repeated calls
     * with the same value do nothing. Requires a stored user.
     */
    public static void setLearningStage(int learningStage) {
        UserInfoEntity userInfo = getUserInfo();
        if (userInfo.getLearningStage() != learningStage) {
            LogUtils.log("更新一次");
            userInfo.setLearningStage(learningStage);
            saveUserInfo(userInfo);
            EventBus.getDefault().post(new EventMsg<Integer>(EventMsg.UPDATE_USER_LEARNING_STAGE, learningStage));
        }
    }

    /**
     * 获取区域
     */
    public static LocationEntity getLocation() {
        if (UserSessionHelper.getUserInfo() != null) {
            return UserSessionHelper.getUserInfo().getField();
        }
        return null;
    }

    //班级列表数据缓存为空
    public static void logout() {
        // The per-user key is built from getUserId, so it must be cleared before
        // saveUserInfo(null); afterwards the id would be empty and a different key would be
        // cleared.
        PrefsUtils.putString(PrefsUtils.openedClassListAltKey, "");
        PrefsUtils.putString(getUserId() + PrefsUtils.openedClassListKey, "");
        UserSessionHelper.saveUserInfo(null);
        UserSessionHelper.saveTokens(null);
        TTAApplication.getInstance().stopWarningService();
    }

    public static void onLoginExpired() {
        // Uses the application context, since no activity is passed in; the event is posted before
        // logout clears the session.
        ToastUtils.showToast(TTAApplication.getInstance(), "登录已过期，请重新登录");
        EventBus.getDefault().post(new EventMsg<>(0));
        logout();
        Navigator.startActivity(TTAApplication.getInstance(), LoginActivity.class);
    }


    /**
     * 用户角色
     */
    public enum UserType {
        /**
         * Each label is the code the role checks look for in roleCodeStr.
         */
        TYPE_VISITOR(""),
        TYPE_STUDENT("edu-student"),
        TYPE_PRACTICE_COACH("edu-practice-coach"),
        TYPE_THEORETICAL_COACH("edu-theory-coach"),
        TYPE_INVIGILATOR("edu-invigilator "),
        TYPE_PLANT_PROTECTION_BOSS("2"),
        TYPE_PLANT_PROTECTION_FLY_CONTROLLER("3"),
        TYPE_PLANT_PROTECTION_FLY_FARMER("4"),
        TYPE_PLANT_PROTECTION_STAFF("5");


        private String label;

        UserType(String label) {
            this.label = label;
        }

        public String getValue() {
            return label;
        }
    }
}

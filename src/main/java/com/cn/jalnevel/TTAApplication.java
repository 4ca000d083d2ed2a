/*
 * Holds state for the whole process: a static instance, the server config, the user, two tokens
 * and the USB serial manager, plus flags that services read. onCreate sets up the file downloader
 * and the map context, then registers lifecycle callbacks that keep ActivityTracker's activity
 * list and current activity in step. getCommonData loads the config lazily from preferences.
 * startWarningService and stopWarningService change the warningRunning flag and the
 * PlaneInfoWarningService together.
 */
package com.cn.jalnevel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cn.jalnevel.businese.calibration.PlaneInfoWarningService;
import com.cn.jalnevel.entity.CommonDataEntity;
import com.cn.jalnevel.entity.user.UserInfoEntity;
import com.cn.jalnevel.utils.PrefsUtils;
import com.cn.jalnevel.utils.navigation.ActivityTracker;
import com.google.gson.Gson;
import com.liulishuo.filedownloader.FileDownloader;
import com.mapbox.mapboxsdk.Mapbox;

import lib.tta.usbserial.util.SerialIoManager;

/**
 * 应用入口：保存全局的配置、用户和令牌，并管理低电压提醒服务
 */
public class TTAApplication extends Application {

    /**
     * Assigned in onCreate, so getInstance returns null to any code that runs before that.
     */
    private static TTAApplication instance;

    /**
     * Set once the app is started; SurveyShowService clears it after showing a survey, so at most
     * one survey pops up per run.
     */
    public boolean appReady;
    /**
     * Whether the low-voltage warning is switched on (DroneManageActivity's switch).
     */
    public boolean warningRunning;
    /**
     * The intent of the running USB serial service, null when no device is attached.
     */
    public Intent warningIntent;

    private CommonDataEntity commonData;
    /**
     * The user, the tokens and the serial manager are kept only in memory. Nothing in this class
     * writes them to storage.
     */
    private UserInfoEntity userInfo;
    private String deviceToken;
    private String extraToken;
    private SerialIoManager serialPort;

    public static TTAApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so that code run by the setup calls below can already reach the application
        // through getInstance.
        instance = this;
        FileDownloader.setup(this);
        // the map's context (HomeFragment's error toasts use it); the tree carries no access token
        Mapbox.getInstance(this, null);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Activities join the tracker when they are created and leave it in
                // onActivityDestroyed.
                ActivityTracker.addActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // The current activity is set only on resume. No callback here clears it on pause
                // or destroy.
                ActivityTracker.setCurrentActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityTracker.removeActivity(activity);
            }
        });
        // Set last, after all setup has run.
        appReady = true;
    }

    /**
     * The server config from memory, else the copy SplashActivity saved, else the built-in
     * defaults of CommonDataEntity.
     */
    public CommonDataEntity getCommonData() {
        if (commonData == null) {
            // Only reached while nothing is cached. A saved JSON copy is parsed once, and the
            // result stays in commonData.
            String json = PrefsUtils.getString2(PrefsUtils.keyCommonData);
            if (!TextUtils.isEmpty(json)) {
                commonData = new Gson().fromJson(json, CommonDataEntity.class);
            }
        }
        if (commonData == null) {
            // The default object is never cached, so each call gets a new one, and a later call
            // still tries the saved copy.
            return new CommonDataEntity();
        }
        return commonData;
    }

    public CommonDataEntity getAppConfig() {
        // Same result as getCommonData.
        return getCommonData();
    }

    public void setCommonData(CommonDataEntity commonData) {
        this.commonData = commonData;
    }

    public UserInfoEntity getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoEntity userInfo) {
        this.userInfo = userInfo;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getExtraToken() {
        return extraToken;
    }

    public void setExtraToken(String extraToken) {
        this.extraToken = extraToken;
    }

    public SerialIoManager getSerialPort() {
        return serialPort;
    }

    public void setSerialPort(SerialIoManager serialPort) {
        this.serialPort = serialPort;
    }

    public void startWarningService() {
        // The flag is set before the service starts, so the service already sees it as true when
        // it runs.
        warningRunning = true;
        startService(new Intent(this, PlaneInfoWarningService.class));
    }

    public void stopWarningService() {
        warningRunning = false;
        stopService(new Intent(this, PlaneInfoWarningService.class));
    }
}

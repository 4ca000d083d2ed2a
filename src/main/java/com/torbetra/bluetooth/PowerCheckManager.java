/*
 * Runs periodic power checks for a set of registered IPowerCheck handlers, held in one shared
 * instance. Handlers are added to or removed from mIPowerCheckList without duplicates. start
 * schedules a repeating PowerCheckTask on mTimer, and stop posts STOP_TAG to mHandler and discards
 * the timer. checkPower starts a PowerCheckThread, but at most once per 5000 ms.
 */
package com.torbetra.bluetooth;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Timer;

public class PowerCheckManager {
    private static PowerCheckManager mInstance;
    public static final int Minute = 60000;
    public static final int STOP_TAG = -1;

    int mPowerRate = 100;
    final ArrayList<IPowerCheck> mIPowerCheckList = new ArrayList<>();
    private Timer mTimer = new Timer();
    public int mCheckTimer = 5000;
    Handler mHandler = new PowerCheckHandler(this);
    private long mLastRequestTime = 0;
    Context mContext;

    private PowerCheckManager(Context context, int checkTimer) {
        mContext = context;
        mCheckTimer = checkTimer;
    }

    /**
     * checkTimer is used only when the instance is first created. Later calls return the existing
     * instance unchanged, whatever interval they pass.
     */
    public static PowerCheckManager getInstance(Context context, int checkTimer) {
        return mInstance == null ? (mInstance = new PowerCheckManager(context, checkTimer)) : mInstance;
    }

    private void timerTask() {
        // 每隔mCheckTimer秒执行一次检查
        mTimer.schedule(new PowerCheckTask(this), 10, mCheckTimer * 1000);
    }

    /**
     * 添加处理器
     *
     * @param iPowerCheck
     */
    public void addHandler(IPowerCheck iPowerCheck) {
        if (null != iPowerCheck) {
            if (!mIPowerCheckList.contains(iPowerCheck)) {
                mIPowerCheckList.add(iPowerCheck);
            }
        }
    }

    /**
     * 检查电量，两次请求间隔至少5秒
     */
    public void checkPower() {
        // The first call always runs because mLastRequestTime starts at 0. A call at 3000 ms after
        // the last accepted one is ignored, and one at 6000 ms runs.
        if (mLastRequestTime == 0 || System.currentTimeMillis() - mLastRequestTime > 5000) {
            mLastRequestTime = System.currentTimeMillis();
            new PowerCheckThread(this).start();
        }
    }

    /**
     * 删除所有处理器
     */
    public void removeAllHandler() {
        if (null != mIPowerCheckList && mIPowerCheckList.size() > 0) {
            mIPowerCheckList.clear();
        }
    }

    /**
     * 删除处理器
     *
     * @param iPowerCheck
     */
    public void removeHandler(IPowerCheck iPowerCheck) {
        if (null != iPowerCheck) {
            mIPowerCheckList.remove(iPowerCheck);
        }
    }

    /**
     * 开始
     */
    public void start() {
        try {
            // stop sets mTimer to null, so a restart gets a fresh Timer, because a cancelled one
            // cannot schedule again. Each call to start adds another repeating task to the current
            // timer.
            if (null == mTimer) {
                mTimer = new Timer();
            }

            timerTask();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止
     */
    public void stop() {
        if (null != mHandler) {
            mHandler.sendEmptyMessage(STOP_TAG);
        }
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
        }
    }

}

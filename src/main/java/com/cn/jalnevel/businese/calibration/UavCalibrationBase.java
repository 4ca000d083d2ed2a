/*
 * Abstract calibration screen that links to a UAV either over USB or through a Wi-Fi hotspot
 * served by a ServerThread, follows the link state from EventBus events, and sends calibration and
 * parameter packets with UsbUtils.sendData to selectedUav. Subclasses implement onConnectUav and
 * onUavChanged, which this class calls as devices appear, drop off or are reselected. The hotspot
 * path runs connectByWay, then startHotspot or startHotspotNotify, then handleHotspot or
 * handleHotspotNotify, which starts the thread and schedules the "timeout_waiting" task.
 * ADD_DRONE_MSG cancels that task, and its expiry calls releaseConnection. Outgoing packets are
 * TaskScheduler tasks named "calibration" plus a number, cancelled before each reschedule, so a
 * new send replaces a pending one of the same name.
 */
package com.cn.jalnevel.businese.calibration;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.basecompat.NavBarActivity;
import com.cn.jalnevel.entity.calibration.HotspotEntity;
import com.cn.jalnevel.functionblocks.command.CommandPackets;
import com.cn.jalnevel.functionblocks.command.TaskScheduler;
import com.cn.jalnevel.functionblocks.connection.ConnectionRegistry;
import com.cn.jalnevel.functionblocks.connection.ServerThread;
import com.cn.jalnevel.functionblocks.usbserial.DeviceListActivity;
import com.cn.jalnevel.functionblocks.usbserial.UsbMessageDispatcher;
import com.cn.jalnevel.functionblocks.usbserial.UsbUtils;
import com.cn.jalnevel.lib_netty.messages.MsgSystemTime;
import com.cn.jalnevel.lib_netty.messages.UavIdMessage;
import com.cn.jalnevel.utils.LogUtils;
import com.cn.jalnevel.utils.SystemInfoUtils;
import com.cn.jalnevel.utils.ToastUtils;
import com.cn.jalnevel.utils.WifiHotspotManager;
import com.cn.jalnevel.utils.eventbus.EventMsg;
import com.cn.jalnevel.utils.navigation.Navigator;
import com.cn.jalnevel.view.TextDialog;
import com.cn.jalnevel.widge.popwindow.DropDownSpinner;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 校准页面基类：管理无人机连接（有线 / 热点）并发送校准指令
 */
public abstract class UavCalibrationBase extends NavBarActivity implements DialogInterface.OnDismissListener {
    /**
     * Target id for every sendData call. It is set from the selector dialog, from
     * UsbMessageDispatcher.connectedId on a USB add, or from the first ConnectionRegistry key when
     * the current one disappears.
     */
    protected String selectedUav;
    /**
     * Set to true by any MsgSystemTime or by an add event. Set to false when the registry empties,
     * or when USB is unplugged with no live server thread.
     */
    protected boolean uavConnected = false;
    /**
     * Set to true once a hotspot wait begins. releaseConnection closes the hotspot only while this
     * is true.
     */
    protected boolean hotspotWaiting = false;
    protected String hotspotName;
    protected String hotspotPassword;
    /**
     * Holds the String payload of the last EventMsg of type 30.
     */
    protected String lastMessage;
    /**
     * Created lazily by startHotspot or startHotspotNotify, and used by the handlers those methods
     * call.
     */
    WifiHotspotManager hotspotManager;
    /**
     * Static, so every subclass instance shares one server thread. getConnectThread swaps in a new
     * one whenever this one is not running.
     */
    public static ServerThread connectThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hotspotName = activity.getString(R.string.hotspot_default_name);
        hotspotPassword = activity.getString(R.string.hotspot_default_pwd);
        connectThread = getConnectThread();
        // Registered last, after the hotspot defaults and thread are set, so an early event sees
        // initialised fields. onDestroy undoes the registration.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Returns the existing thread while isRunning() holds, and otherwise stores and returns a new,
     * unstarted ServerThread(false). Callers then check isAlive() and call start themselves.
     */
    public ServerThread getConnectThread() {
        if (connectThread == null || !connectThread.isRunning()) {
            connectThread = new ServerThread(false);
        }
        return connectThread;
    }
    /**==================================连接相关===============================================*/

    private void connectByWay(int way,boolean... records) {
        switch (way) {
            case 0:
                //有线连接
                UsbUtils.enableParsing();
                if (!UsbUtils.isUsbConnected())
                    showLoadingWithMessage("请先连接遥控器...");
                if (!UsbUtils.isUsbConnected())
                    Navigator.startActivity(activity, DeviceListActivity.class);

                break;
            case 1:
                //无线连接
                UsbUtils.resetUsbState();
                if (records.length == 0) {
                    // A running server thread means no new hotspot is created; only the waiting
                    // message is shown.
                    if (connectThread != null && connectThread.isRunning()) {
                        showLoadingWithMessage("等待无人机连接...");
                    } else {
                        startHotspot(new HotspotEntity(hotspotName, hotspotPassword));
                    }

                } else {
                    if (connectThread != null && connectThread.isRunning()) {
                        if (records[0]) {
                            showLoadingWithMessage("等待无人机连接...");
                        }
                    } else {
                        startHotspotNotify(new HotspotEntity(hotspotName, hotspotPassword), records[0]);
                    }
                }
                break;
        }
    }

    //连接无人机：选择连接方式
    protected void connectUav() {
        showConnectWayDialog();
    }

    //展示连接方式弹窗
    protected void showConnectWayDialog(final boolean... records) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setItems(getResources().getStringArray(R.array.connect_way), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                connectByWay(which,records);
            }
        });
        dialogBuilder.show();
    }

    /**
     * From Marshmallow on, without permission to write system settings, this only opens that
     * settings screen for this package and returns. The hotspot is made only when the method is
     * called again after permission is granted.
     */
    public void startHotspot(HotspotEntity hotspot) {
        if (hotspotManager == null) {
            hotspotManager = new WifiHotspotManager(activity);
        }
        if (SystemInfoUtils.isAtLeastMarshmallow()) {
            if (!Settings.System.canWrite(activity)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } else {
                handleHotspot(hotspot);
            }
        } else {
            handleHotspot(hotspot);
        }
    }

    /**
     * Same permission gate as startHotspot, but displayWaitingText is passed on to
     * handleHotspotNotify.
     */
    public void startHotspotNotify(HotspotEntity hotspot, boolean displayWaitingText) {
        if (hotspotManager == null) {
            hotspotManager = new WifiHotspotManager(activity);
        }
        if (SystemInfoUtils.isAtLeastMarshmallow()) {
            if (!Settings.System.canWrite(activity)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } else {
                handleHotspotNotify(hotspot, displayWaitingText);
            }
        } else {
            handleHotspotNotify(hotspot, displayWaitingText);
        }
    }

    //展示可用设备选择框
    protected void showUavSelector(final DropDownSpinner dropDownSpinner) {
        dropDownSpinner.updateStatusIcon(true);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final String[] uavNameArray = UsbUtils.getPortNameArray();
        builder.setItems(uavNameArray, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!uavNameArray[which].equals(selectedUav)) {
                    selectedUav = uavNameArray[which];
                    onUavChanged();
                    dropDownSpinner.setText(activity.getString(R.string._connected_uav, selectedUav));
                }
            }
        }).create();
        // The activity itself is the dismiss listener. Because this class is abstract, the
        // concrete subclass supplies onDismiss.
        builder.setOnDismissListener(this);
        builder.show();
    }

    /**=========================================状态监听===========================*/

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void receiveData(MsgSystemTime message) {
        // Any system-time message counts as proof that a UAV is linked.
        uavConnected = true;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void receiveData(UavIdMessage message) {
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void receiveData(EventMsg message) {
        switch (message.getType()) {
            case EventMsg.ADD_UAV_BY_USB:
                //有线连接
                hideLoading();
                if (TextUtils.isEmpty(selectedUav)) {
                    selectedUav = UsbMessageDispatcher.connectedId;
                }
                onConnectUav(selectedUav, true);
                uavConnected = true;
                break;
            case EventMsg.ADD_DRONE_MSG:
                // Cancelled first so the hotspot timeout cannot tear down the link once a drone
                // has joined.
                TaskScheduler.cancel("timeout_waiting");
                //无人机连接
                if (ConnectionRegistry.getKeys().size() > 0) {
                    uavConnected = true;
                    hideLoading();
                    if (TextUtils.isEmpty(selectedUav)) {
                        onConnectUav(ConnectionRegistry.getKeys().get(0), true);
                    } else {
                        //与当前所连无人机不同，需要切换当前所选无人机
                        if (!selectedUav.equals(((String) message.getMessage()))) {
                            onConnectUav(selectedUav, true);
                        }
                    }
                }
                break;
            case EventMsg.REMOVE_DRONE_MSG:
                // An empty registry puts the screen back into waiting and reports "" with false.
                // Otherwise, if the selection is gone, the first remaining key becomes selectedUav
                // and onUavChanged runs.
                if (ConnectionRegistry.getKeys().size() == 0) {
                    showLoadingWithMessage("等待无人机连接...");
                    uavConnected = false;
                    onConnectUav("", uavConnected);
                } else {
                    if (!ConnectionRegistry.getKeys().contains(selectedUav)) {
                        selectedUav = ConnectionRegistry.getKeys().get(0);
                        onUavChanged();
                    }
                }
                break;
            case EventMsg.UN_CONNECT_USB:
                // With no live server thread, the state goes straight to disconnected, the
                // repeating "calibration47" query from sendCalibrationQuery is cancelled, and the
                // registry checks below are skipped.
                if (connectThread == null||!connectThread.isAlive()) {
                    uavConnected = false;
                    onConnectUav("", false);
                    TaskScheduler.cancel("calibration47");
                    return;
                }
                //无人机连接
                if (ConnectionRegistry.getKeys().size() == 0) {
                    showLoadingWithMessage("等待无人机连接...");
                    uavConnected = false;
                    onConnectUav("", uavConnected);
                } else {
                    if (!ConnectionRegistry.getKeys().contains(selectedUav)) {
                        selectedUav = ConnectionRegistry.getKeys().get(0);
                        onUavChanged();
                    }
                }
                break;
            case 30:
                // The payload is cast to String, so any other type throws ClassCastException.
                lastMessage = (String) message.getMessage();
                break;
        }
    }

    /**
     * Called with the device id and true on connect, and with "" and false when no UAV remains.
     */
    protected abstract void onConnectUav(String deviceId, boolean positive);

    /**
     * Called after selectedUav changes, either through the selector or because the selected device
     * left the registry.
     */
    protected abstract void onUavChanged();


    /**==========================================连接处理=================================*/

    protected void releaseConnection() {
        if (hotspotWaiting && hotspotManager != null) {
            hotspotManager.closeHotspot();
            hotspotWaiting = false;
        }
        if (connectThread != null) {
            connectThread.shutdown();
            ConnectionRegistry.disconnectAll();
        }
    }


    private void handleHotspot(HotspotEntity hotspot) {
        // On success this shows the waiting message, starts the server thread and schedules
        // "timeout_waiting" with a delay of 60000000L. On failure a TextDialog shows the hotspot
        // name and password so the user can create it by hand. Its confirm button runs the same
        // waiting steps, and its other button opens the wireless settings.
        if (hotspotManager.createHotspot(hotspot.getName(), hotspot.getPassword())) {
            showLoadingWithMessage("等待无人机连接");
            // getConnectThread may replace the static field first, and start runs only on a thread
            // that is not alive, because Java throws IllegalThreadStateException when a thread is
            // started twice.
            if (!getConnectThread().isAlive()) {
                connectThread.start();
            }
            TaskScheduler.scheduleOnce("timeout_waiting", 60000000L,
                    new TaskScheduler.TaskCallback() {
                        @Override
                        public void onTaskExpired(String taskName) {
                            // On expiry the loading view is hidden and releaseConnection closes
                            // the hotspot and thread before the toast.
                            hideLoading();
                            releaseConnection();
                            ToastUtils.showToast(activity, "附近可用无人机！");
                            LogUtils.debug("xxxx 附近可用无人机！");
                        }
                    });
            // Set so that releaseConnection also closes the hotspot.
            hotspotWaiting = true;
        } else {
            final TextDialog dialog = new TextDialog(activity);
            dialog.showTip("设备不支持程序创建热点，需要手动创建！" + "\n热点名：" + hotspot.getName() + "密码：" + hotspot.getPassword());
            dialog.setConfirmText(R.string.created);
            dialog.setConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    showLoadingWithMessage("等待无人机连接");
                    if (!getConnectThread().isAlive()) {
                        connectThread.start();
                    }
                    hotspotWaiting = true;
                    TaskScheduler.scheduleOnce("timeout_waiting", 60000000L,
                            new TaskScheduler.TaskCallback() {
                                @Override
                                public void onTaskExpired(String taskName) {
                                    hideLoading();
                                    releaseConnection();
                                    ToastUtils.showToast(activity, "附近可用无人机！");
                                    LogUtils.debug("xxxx 附近可用无人机！");
                                }
                            });

                }
            });
            dialog.setOtherButtonText(R.string.go_to_set);
            dialog.setOtherButtonVisible(true);
            dialog.setOtherButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NEW_TASK opens the system wireless settings. The dialog is not dismissed, so
                    // the user can return and press confirm.
                    Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }
            });
        }

    }

    /**
     * Same flow as handleHotspot, except the automatic path shows the waiting message only when
     * displayWaitingText is true. The manual confirm path always shows it.
     */
    private void handleHotspotNotify(HotspotEntity hotspot, final boolean displayWaitingText) {
        if (hotspotManager.createHotspot(hotspot.getName(), hotspot.getPassword())) {
            if (displayWaitingText) {
                showLoadingWithMessage("等待无人机连接");
            }
            if (!getConnectThread().isAlive()) {
                connectThread.start();
            }
            //超时未连接时关闭热点并释放连接
            TaskScheduler.scheduleOnce("timeout_waiting", 60000000L,
                    new TaskScheduler.TaskCallback() {
                        @Override
                        public void onTaskExpired(String taskName) {
                            hideLoading();
                            releaseConnection();
                            ToastUtils.showToast(activity, "附近可用无人机！");
                            LogUtils.debug("xxxx 附近可用无人机！");
                        }
                    });
            hotspotWaiting = true;
        } else {
            final TextDialog dialog = new TextDialog(activity);
            dialog.showTip("设备不支持程序创建热点，需要手动创建！" + "\n热点名：" + hotspot.getName() + "密码：" + hotspot.getPassword());
            dialog.setConfirmText(R.string.created);
            dialog.setConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    showLoadingWithMessage("等待无人机连接");
                    if (!getConnectThread().isAlive()) {
                        connectThread.start();
                    }
                    hotspotWaiting = true;
                    TaskScheduler.scheduleOnce("timeout_waiting", 60000000L,
                            new TaskScheduler.TaskCallback() {
                                @Override
                                public void onTaskExpired(String taskName) {
                                    hideLoading();
                                    releaseConnection();
                                    ToastUtils.showToast(activity, "附近可用无人机！");
                                    LogUtils.debug("xxxx 附近可用无人机！");
                                }
                            });

                }
            });
            dialog.setOtherButtonText(R.string.go_to_set);
            dialog.setOtherButtonVisible(true);
            dialog.setOtherButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }
            });
        }
    }

    /**=====================================校准相关================================================*/
    protected void sendCalibrationCommand(final int command) {
        TaskScheduler.cancel("calibration" + command);
        TaskScheduler.scheduleOnce("calibration" + command, 0L, new TaskScheduler.TaskCallback() {
            @Override
            public void onTaskExpired(String taskName) {
                switch (command) {
                    case 41:
                        // selectedUav is read when the task runs, not when it is scheduled.
                        UsbUtils.sendData(selectedUav, CommandPackets.buildCalibrationRequest());
                        break;
                    case 42:
                        UsbUtils.sendData(selectedUav, CommandPackets.buildCommandAck());
                        break;
                    case 43:
                        UsbUtils.sendData(selectedUav, CommandPackets.buildCalibrationCancel());
                        break;
                    case 44:
                        LogUtils.debug("开始采集...");
                        UsbUtils.sendData(selectedUav, CommandPackets.buildCommand42424());
                        break;
                    case 45:
                        UsbUtils.sendData(selectedUav, CommandPackets.buildCommand42425());
                        break;
                    case 46:
                        UsbUtils.sendData(selectedUav, CommandPackets.buildCommand42426());
                        break;
                    case 50:
                        UsbUtils.sendData(selectedUav, CommandPackets.buildCommand245());
                        break;
                }
            }
        });
    }

    /**
     * Repeats with initial delay 0 and period 1000L, re-reading paramId until "calibration47" is
     * cancelled. That happens on the next query or set call, or on a USB unplug with no live
     * server thread.
     */
    protected void sendCalibrationQuery(final short paramId) {
        TaskScheduler.cancel("calibration" + 47);
        TaskScheduler.scheduleRepeating("calibration" + 47, 0L, 1000L, new TaskScheduler.TaskCallback() {
            @Override
            public void onTaskExpired(String taskName) {
                UsbUtils.sendData(selectedUav, CommandPackets.buildParamRead(paramId));
            }
        });
    }

    /**
     * This shares the name "calibration47", so setting a value stops any running query loop.
     * Polling resumes only if sendCalibrationQuery is called again.
     */
    protected void sendCalibrationValue(final short paramId, final short paramType, final float paramValue) {
        LogUtils.debug("js", "设置id " + paramId + "： " + paramValue);
        TaskScheduler.cancel("calibration" + 47);
        TaskScheduler.scheduleOnce("calibration" + 47, 0L, new TaskScheduler.TaskCallback() {
            @Override
            public void onTaskExpired(String taskName) {
                UsbUtils.sendData(selectedUav, CommandPackets.buildParamSet(paramId, paramType, paramValue));
            }
        });
    }


}

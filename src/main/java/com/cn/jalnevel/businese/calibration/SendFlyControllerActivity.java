/*
 * Drives a firmware upload screen for a flight controller, RTK or battery, picked by the
 * "bundle_id" extra. The user first picks a link (USB or hotspot), then sends a check command
 * whose 0x43 ack enables the send button, then pushes the file at "bundle_data". Link, ack,
 * attitude, UAV-id and info events arrive on the main thread through the greenrobot EventBus
 * subscribers and update shared state (selectedUav, functionBlock, attitudeSender). Each sender
 * reports progress back through onProgress. onAttitudeReady and the failure paths reset the
 * progress dialog and disable sending.
 */
package com.cn.jalnevel.businese.calibration;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.jalnevel.R;
import com.cn.jalnevel.TTAApplication;
import com.cn.jalnevel.entity.calibration.HotspotEntity;
import com.cn.jalnevel.functionblocks.connection.ClientConnection;
import com.cn.jalnevel.functionblocks.connection.ConnectionRegistry;
import com.cn.jalnevel.functionblocks.connection.ServerThread;
import com.cn.jalnevel.functionblocks.command.CommandPackets;
import com.cn.jalnevel.functionblocks.command.TaskScheduler;
import com.cn.jalnevel.functionblocks.usbserial.DeviceListActivity;
import com.cn.jalnevel.functionblocks.usbserial.UsbUtils;
import com.cn.jalnevel.lib_netty.common.Msg_attitude;
import com.cn.jalnevel.lib_netty.common.Msg_iap_ack;
import com.cn.jalnevel.lib_netty.messages.MarkMessage;
import com.cn.jalnevel.lib_netty.messages.MsgUavInfo;
import com.cn.jalnevel.lib_netty.messages.UavIdMessage;
import com.cn.jalnevel.lib_netty.transfer.FileSender;
import com.cn.jalnevel.lib_netty.transfer.SocketFileSender;
import com.cn.jalnevel.lib_netty.transfer.XmodemSender;
import com.cn.jalnevel.utils.FileUtils;
import com.cn.jalnevel.utils.LogUtils;
import com.cn.jalnevel.utils.ToastUtils;
import com.cn.jalnevel.utils.navigation.Navigator;
import com.cn.jalnevel.utils.eventbus.EventMsg;
import com.cn.jalnevel.widge.progressdialog.ProgressLoadingDialog;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.io.IOException;

public class SendFlyControllerActivity extends UavCalibrationBase implements XmodemSender.ProgressListener {

    @BindView(R.id.connect_uav_tv)
    TextView mConnectUavTv;
    @BindView(R.id.m_tv_file_path)
    TextView mTvFilePath;
    @BindView(R.id.m_tv_file_size)
    TextView mTvFileSize;
    @BindView(R.id.m_tv_percent)
    TextView mTvPercent;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.connect_uav_connect_fly_controller)
    TextView mTvCheck;
    @BindView(R.id.tv_uav_id)
    TextView mTvUavId;
    @BindView(R.id.tv_uav_version)
    TextView mTvVersion;
    @BindView(R.id.tv_uav_version_id)
    TextView mTvVersionID;
    @BindView(R.id.tv_check_version)
    TextView mTvGetVersion;
    /**
     * Socket connection taken from ConnectionRegistry on ADD_DRONE_MSG, or lazily in
     * sendFileViaSerial, and closed in onDestroy.
     */
    private ClientConnection functionBlock;
    /**
     * Unknown type codes fall through to the battery title below but still get device code 4 in
     * the command builders, like RTK.
     */
    private int controllerType;
    private String filePath;
    /**
     * One dialog is shared by both send paths, onProgress and onAttitudeReady, so every exit path
     * resets it to 0 and dismisses it.
     */
    private ProgressLoadingDialog progressDialog;
    private SocketFileSender iapSender;
    /**
     * Set by a 0x06 ack and cleared when the user reopens the connect dialog; nothing shown here
     * reads it.
     */
    private boolean iapAcked;
    /**
     * Non-null only after a USB send starts; from then on it receives every ack and attitude
     * event.
     */
    private FileSender attitudeSender;
    private String connectedMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_uav_send_bin);
        ButterKnife.bind(this);
        // The default of 1 applies only when the key is absent; getExtras() must be non-null or
        // this throws.
        controllerType = getIntent().getExtras().getInt("bundle_id", 1);
        navBar.setTitle(
                controllerType == FlyControllerListActivity.TYPE_FLY_CONTROLLER ? R.string.activity_controller_send :
                        controllerType == FlyControllerListActivity.TYPE_RTK ? R.string.activity_rtk_send :
                                R.string.activity_battery_send);
        // The version query button is hidden for the flight controller type and shown for the
        // other types.
        mTvGetVersion.setVisibility(controllerType == FlyControllerListActivity.TYPE_FLY_CONTROLLER ? View.GONE : View.VISIBLE);
        filePath = getIntent().getExtras().getString("bundle_data");
        mTvFilePath.setText("文件路径：" + filePath);
        progressDialog = ProgressLoadingDialog.create(activity);
        mTvFileSize.setText("文件大小：" + FileUtils.getFileSizeKb(filePath) + "KB");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // connectThread comes from the base class; shutting it down before closeAll stops new
        // connections during teardown.
        if (connectThread != null) {
            connectThread.shutdown();
        }
        ConnectionRegistry.closeAll();
        if (functionBlock != null) {
            functionBlock.closeSocket();
        }
    }

    @Override
    public ServerThread getConnectThread() {
        // A stopped thread is replaced rather than reused, so callers always get one that can be
        // started or is running.
        if (connectThread == null || !connectThread.isRunning()) {
            connectThread = new ServerThread(true);
        }
        return connectThread;
    }

    @Override
    protected void onUavChanged() {

    }

    @Override
    protected void onConnectUav(String selectUavTag, boolean isConnected) {
        if (isConnected) {
            // Sets selectedUav so a later UavIdMessage does not overwrite it, since that handler
            // only fills an empty id.
            selectedUav = selectUavTag;
            mTvUavId.setText("已连接无人机：" + selectedUav);
            mConnectUavTv.setVisibility(View.VISIBLE);
        } else {
            mTvUavId.setText("未连接");
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void receiveData(UavIdMessage message) {
        // Only the first id is adopted: once selectedUav is set, later id messages are ignored.
        if (TextUtils.isEmpty(selectedUav)) {
            selectedUav = "" + message.getUavId();
            mTvUavId.setText("已连接无人机：" + selectedUav);
            mTvCheck.setEnabled(true);
            mTvGetVersion.setEnabled(true);
        }
    }

    @OnClick({R.id.connect_uav_tv, R.id.tv_send, R.id.connect_uav_connect_fly_controller, R.id.tv_check_version})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.connect_uav_tv:
                iapAcked = false;
                showConnectWayDialog(true);
                break;
            case R.id.tv_send:
                //有串口时经USB发送，否则经热点连接发送
                if (TTAApplication.getInstance().getSerialPort() != null) {
                    sendFileViaLink();
                } else {
                    sendFileViaSerial();
                }
                break;
            case R.id.connect_uav_connect_fly_controller:
                sendCheckCommand();
                showLoadingWithMessage("飞控准备中");
                break;
            case R.id.tv_check_version:
                sendVersionCommand();
                break;
        }
    }

    private void sendCheckCommand() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Device code 1 for the flight controller type and 4 otherwise; the same mapping
                // is used by both file senders.
                UsbUtils.sendData(selectedUav, CommandPackets.buildIapCommand(controllerType ==
                        FlyControllerListActivity.TYPE_FLY_CONTROLLER ? 1 : 4));
                ToastUtils.showToast(getActivity(), "状态监测已发送");
                // The "checked_control" timer is cancelled by a 0x43 ack; if no such ack comes
                // within 30 s, the timeout toast shows.
                TaskScheduler
                        .scheduleOnce("checked_control", 30 * 1000L, new TaskScheduler.TaskCallback() {
                            @Override
                            public void onTaskExpired(String id) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showToast(getActivity(), "状态检测超时");
                                    }
                                });
                            }
                        });
            }
        }).start();
    }

    private void sendVersionCommand() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Two info requests go out, a plain pair for the flight controller and "WithExtra"
                // variants for the other types; replies arrive as MarkMessage id 186.
                UsbUtils.sendData(selectedUav, controllerType == FlyControllerListActivity.TYPE_FLY_CONTROLLER ?
                        CommandPackets.buildUavInfoPacket() : CommandPackets.buildUavInfoPacketWithExtra());
                UsbUtils.sendData(selectedUav, controllerType == FlyControllerListActivity.TYPE_FLY_CONTROLLER ?
                        CommandPackets.buildUavInfoPacketAlt() : CommandPackets.buildUavInfoPacketAltWithExtra());
                ToastUtils.showToast(getActivity(), "获取当前版本命令已发送");
            }
        }).start();
    }
    
    private void sendFileViaSerial() {
        if (functionBlock == null) {
            functionBlock = ConnectionRegistry.getFirst();
        }
        if (functionBlock == null) {
            return;
        }
        // The connection is flagged to stop before its input and output streams are handed to the
        // file sender.
        functionBlock.setStopRequested(true);
        int iapDeviceType = controllerType == FlyControllerListActivity.TYPE_FLY_CONTROLLER ? 1 : 4;
        iapSender = new SocketFileSender(functionBlock.getInput(), functionBlock.getOutput(), iapDeviceType);
        iapSender.getSender().setProgressListener(this);
        if (functionBlock == null) {
            return;
        }
        if (iapSender == null) {
            return;
        }
        // The transfer blocks, so it runs off the UI thread; progress returns through onProgress,
        // and an IOException resets the dialog and disables sending.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    iapSender.sendFile(new File(filePath));
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(getActivity(), "接收数据超时，请重试");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            progressDialog.setProgress(0);
                            tvSend.setEnabled(false);

                        }
                    });
                }
            }
        }).start();
        // The dialog is shown right after the thread starts, so an early failure can post its
        // dismiss first and the dialog then stays open.
        progressDialog.show();
        mTvPercent.setText("发送进度：0.00000%");
    }

    private void sendFileViaLink() {
        attitudeSender =
                new FileSender(UsbUtils.getConnectedDevice(), controllerType == FlyControllerListActivity.TYPE_FLY_CONTROLLER ? 1 : 4);
        attitudeSender.getSender().setProgressListener(this);
        if (!UsbUtils.isUsbConnected()) {
            return;
        }
        if (attitudeSender == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    attitudeSender.sendFile(new File(filePath));
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(getActivity(), "接收数据超时，请重试" + e.getMessage());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            progressDialog.setProgress(0);
                            tvSend.setEnabled(false);

                        }
                    });
                }
            }
        }).start();
        progressDialog.show();
        mTvPercent.setText("发送进度：0.00000%");
    }

    /**
     * wayIndex is the position picked in the R.array.connect_way dialog, so reordering that array
     * changes which branch runs. autoStart is empty or holds one flag passed to the hotspot start.
     */
    private void connectByWay(int wayIndex, boolean... autoStart) {
        switch (wayIndex) {
            case 0: //有线
                // Parsing is enabled even when no device is attached; the user is then sent to
                // DeviceListActivity to pick one.
                UsbUtils.enableParsing();
                if (!UsbUtils.isUsbConnected()) {
                    showLoadingWithMessage("请先连接遥控器...");
                    Navigator.startActivity(activity, DeviceListActivity.class);
                }
                break;
            case 1: //wifi
                // The USB state is reset before switching to the hotspot link.
                UsbUtils.resetUsbState();
                // With no flag the plain start is used; otherwise the first flag is passed to the
                // notifying start.
                if (autoStart.length == 0) {
                    startHotspot(new HotspotEntity(hotspotName, hotspotPassword));
                } else {
                    startHotspotNotify(new HotspotEntity(hotspotName, hotspotPassword), autoStart[0]);
                }
                break;
        }
    }

    @Override
    protected void showConnectWayDialog(final boolean... autoStart) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The click index `which` is passed straight to connectByWay as the link type.
        builder.setItems(getResources().getStringArray(R.array.connect_way), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                connectByWay(which, autoStart);
            }
        });
        builder.show();
    }

    @Override
    public void onProgress(final double progress) {
        // Senders call this from their worker thread, so UI updates are posted to the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.show();
                // The int cast truncates, e.g. 45.7 shows as 45 on the bar, while the text keeps
                // the full double.
                progressDialog.setProgress((int) progress);
                mTvPercent.setText(getString(R.string.send_percent, progress));
                // Completion needs exactly 100.0; a last report of 99.99 leaves the dialog open.
                if (progress == 100) {
                    ToastUtils.showToast(getActivity(), "文件发送成功");
                    progressDialog.setProgress(0);
                    progressDialog.dismiss();
                    tvSend.setEnabled(false);
                }
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void receiveData(Msg_iap_ack ack) {
        LogUtils.info("DEV", "event == " + (int) ack.ack + "  " + ack.toString());
        // Only 0x06 and 0x43 change state here; any ack value is still forwarded to attitudeSender
        // below.
        switch (ack.getAck()) {
            case 0x06:
                iapAcked = true;
                break;
            // 0x43 finishes the check step from sendCheckCommand: it cancels the timeout, starts
            // the watchdog, enables all actions and locks the connect button.
            case 0x43:
                TaskScheduler.cancel("checked_control");
                ConnectionRegistry.startWatchdog("test");
                hideLoading();
                mTvCheck.setEnabled(true);
                mTvGetVersion.setEnabled(true);
                tvSend.setEnabled(true);
                if (!TextUtils.isEmpty(selectedUav)) {
                    mTvUavId.setText("已连接无人机：" + selectedUav);
                } else {
                    mTvUavId.setText("已连接无人机");
                }

                hideLoading();
                mConnectUavTv.setEnabled(false);
                break;
        }
        if(attitudeSender!=null) {
            attitudeSender.onAck(ack);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void receiveData(Msg_attitude attitude) {
        if (attitudeSender != null) {
            attitudeSender.onAttitude(attitude);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    @Override
    public void receiveData(EventMsg event) {
        switch (event.getType()) {
            case EventMsg.UN_CONNECT_USB:
            case EventMsg.REMOVE_DRONE_MSG:
                mConnectUavTv.setVisibility(View.VISIBLE);
                break;
            case EventMsg.ADD_DRONE_MSG:
                ToastUtils.showToast(getActivity(), "无人机已连接");
                // String.valueOf stores "null" rather than null when the event has no message.
                connectedMessage = String.valueOf(event.getMessage());
                ConnectionRegistry.startWatchdog("test");
                mTvCheck.setEnabled(true);
                // Sets the socket that sendFileViaSerial will use, replacing any earlier one.
                functionBlock = ConnectionRegistry.getFirst();
                mConnectUavTv.setVisibility(View.INVISIBLE);
                mTvUavId.setText("获取id中...");
                hideLoading();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void receiveData(MarkMessage markMessage) {
        LogUtils.debug("DEV", "msg" + markMessage.toString());
        // Message 186 carries a MsgUavInfo. Info type 3 fills the version text, skipped when
        // empty; any other type fills the version id.
        if (markMessage.getMsgId() == 186){
            MsgUavInfo info = (MsgUavInfo) markMessage.getMsg();
            if(info.getInfoType()==3){
                if(!TextUtils.isEmpty(info.getIpAddressForType())) {
                    mTvVersion.setText("当前版本:" + info.getIpAddressForType());
                }
            }else {
                mTvVersionID.setText("  版本Id:" + info.getInfo());
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    /**
     * Called when attitudeSender finishes; it resets the dialog and disables sending the same way
     * the failure paths do.
     */
    @Override
    public void onAttitudeReady() {
        ToastUtils.showToast(getActivity(), "升级成功");
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog.setProgress(0);
        tvSend.setEnabled(false);
    }
}

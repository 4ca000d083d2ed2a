/*
 * Keeps one shared object that drives a Bluetooth link to a GNSS receiver and switches the
 * receiver between base and rover setups. The constructor wires in the shared ConnectPerformer for
 * the link, TorbetraCommand for command bytes and parsed sentences, HpcDiffHelp for network
 * correction sessions, and ParamSetting for the stored set parameters. Writes go through
 * sendCommand or sendCommandLine, which refuse to write unless the link is open and gpsConnected
 * is true. Each station setter records mSetMode and its parameters and stops any network session.
 * It then either sends a setMainframe command or starts an HpcDiffHelp connection, and arms the
 * mSetTimer timeout. Received bytes pass through ByteReceiveListener into mCommand and restart the
 * mTimer data timeout.
 */
package com.torbetra.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.StrictMode;

import com.torbetra.command.CommandStructure;
import com.torbetra.command.TorbetraCommand;
import com.torbetra.command.OnGGARawListener;
import com.torbetra.command.OnGetGGAListener;
import com.torbetra.command.OnGetGSAListener;
import com.torbetra.command.OnGetGSTListener;
import com.torbetra.hpcdif.HpcDiffHelp;
import com.torbetra.model.WirelessSetting.ServerType;
import com.torbetra.hpcdif.OnServerConnectedStatusListener;
import com.torbetra.model.BtConnectStatus;
import com.torbetra.model.ParamSetting;
import com.torbetra.model.SetMode;
import com.torbetra.util.L;
import com.torbetra.util.Logger;
import com.cn.jalnevel.functionblocks.network.HostSetting;
import com.torbetra.util.TaskManager;

import java.util.Timer;

public class GeneralBluetooth {

    OnReadMainframeListener onReadMainframeListener;
    private Context mContext;
    ConnectPerformer mConnectPerformer;
    private OnReceiveListener mReceiveListener;
    OnReceiveListener mByteListener;
    private OnDisConnectedListener mDisconnectListener;
    /**
     * 蓝牙连接监听
     */
    OnGpsConnectedListener mGpsConnectedListener;
    /**
     * Every write path and isConnected check this flag. It starts false and no method in this
     * class sets it, so all writes return false until it becomes true.
     */
    boolean gpsConnected = false;

    private BluetoothDevice mDevice;
    /**
     * Message codes for mHandler. Of these, only OnSetStation_Fail_TAG is posted in this class,
     * when a station setter's write returns false.
     */
    public static final int TIMEOUTMSG = 2;
    public static final int SET_TIMEOUTMSG = 3;
    public static final int OnSetStation_Suc_TAG = 4;//成功
    public static final int OnSetStation_Fail_TAG = 5;//失败
    public static final int Read_Mainframe_TAG = 6;//读取到模式
    public static final int OnSetStation_TAG = 1;//设置进度

    /**
     * Taken from TorbetraCommand.getTorbetraCommand in the constructor. Most methods here check it
     * for null and then skip sending or registering; getCommandStructure and the Qx and ZHD HPC
     * setters use it without that check.
     */
    TorbetraCommand mCommand = null;
    boolean cmdRespond = false;
    /**
     * Holds the result of the most recent setMainframe write. It is shared by all station setters
     * and overwritten by each of them.
     */
    boolean isSuccess = false;
    private OnGetGGAListener onGetGGAListener;
    private OnGetGSTListener onGetGSTListener;
    private OnGetGSAListener onGetGSAListener;
    private OnGGARawListener onGGARawListener;
    private OnConnectStatusListener onConnectStatusListener;
    OnSetStationListener mOnSetStationListener;
    OnServerConnectedStatusListener onServerStatusListener;
    private IPowerCheck mPowerCheck;

    /**
     * 等待数据时间（2秒）：2000ms
     */
    public static final int WAIT_DATA_TIME = 2000;
    /**
     * Data timeout in milliseconds, used by ByteReceiveListener. A value of zero or less means no
     * data timer is started at all.
     */
    long mTimeDelay = 3000;
    /**
     * Timeout in milliseconds for a station set operation, used by the no-argument setTimeDelay.
     * It is fixed at 20000 here because nothing in this class changes it.
     */
    private long mSetTimeDelay = 20000;
    /**
     * 设置是否超时
     */
    boolean mIsSetTimeout = false;
    /**
     * 最后更新时间
     */
    long mLastUpdateTime = 0;
    /**
     * Start time of the current mSetTimer. setTimeDelay uses it to decide whether the previous
     * timer is still pending and must be cancelled.
     */
    private long mStartSetTime = 0;

    boolean mNeedReadParam = true;

    SetMode mSetMode;

    /**
     * 设置超时定时器
     */
    Timer mSetTimer;
    /**
     * 定时器
     */
    Timer mTimer;

    /**
     * Created with this object so that it already exists when the first station setter posts
     * OnSetStation_Fail_TAG to it.
     */
    Handler mHandler = new SetStationHandler(this);

    HpcDiffHelp mHpcDiffHelp;
    /**
     * The base setters use work mode 0 and the rover setters use 1. Data link 0 goes with the UHF
     * setters, 1 with the CORS and Qx network setters, 2 with the out-link setters and 4 with
     * setHpcNetDifEnabled.
     */
    int mDataLink, mWorkMode;
    /**
     * uhf电台ID
     */
    String mBaseID;

    /**
     * setBaseNtrip and setRoverCORS set this to 0 and setRoverQx sets it to 2. Every other setter
     * leaves the previous value in place.
     */
    int serverType;

    /**
     * 设置参数
     */
    ParamSetting mParamSetting;
    /**
     * 是否检查设置
     */
    boolean mCheckSet = false;

    /**
     * 重新设置已保存的监听器
     */
    final void addLastListener(){
        if (null != onGetGGAListener) {
            setOnGetGGAListener(onGetGGAListener);
        }
        if (null != onGGARawListener) {
            setOnGGARawListener(onGGARawListener);
        }
        if (null != onGetGSTListener) {
            setOnGetGSTListener(onGetGSTListener);
        }
        if (null != onGetGSAListener) {
            setOnGetGSAListener(onGetGSAListener);
        }

        if (null != onConnectStatusListener) {
            setOnConnectStatusListener(onConnectStatusListener);
        }
    }

    /**
     * 取消设置超时计时器
     */
    final void cancelTimeDelay(){
        if (null != mSetTimer) {
            mSetTimer.cancel();
            mSetTimer = null;
        }
    }

    /**
     * 连接蓝牙
     *
     * @param mDevice 蓝牙对象
     */
    private void connectBT(BluetoothDevice mDevice, OnGpsConnectedListener _OnGpsConnectedListener) {
        connectBT(mDevice);
        mConnectPerformer.addOnGpsConnectedListener(_OnGpsConnectedListener);
    }

    /**
     * Read and write callbacks are attached only when the shared TorbetraCommand exists. Otherwise
     * replies are never routed back to this object.
     */
    private GeneralBluetooth(Context context) {
        mContext = context;
        mConnectPerformer = ConnectPerformer.getConnectPerformer();
        mConnectPerformer.setContext(mContext);

        // When this is null, the read and write callbacks below are not installed, and
        // readMainframe and the mainframe setters send nothing.
        mCommand = TorbetraCommand.getTorbetraCommand();
        mHpcDiffHelp = HpcDiffHelp.getHpcDiffHelp(mContext);
        mParamSetting = ParamSetting.getParamSetting();

        Logger.setContext(mContext);

        //允许在主线程访问网络
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        if (null != mCommand) {
            //处理蓝牙返回消息
            ReadResponseHandler mReadResponseHandler = new ReadResponseHandler(this);
            mCommand.setReadCmdCallback(mReadResponseHandler);
            BluetoothWriteCallback mWriteCallback = new BluetoothWriteCallback(this);
            mCommand.setWriteCmdCallback(mWriteCallback);
        }

    }

    private static GeneralBluetooth mGeneralBluetooth;

    /**
     * Only the first call's context is kept, and later calls get the same instance whatever
     * context they pass. There is no locking, so the first call should come from a single thread.
     */
    public static GeneralBluetooth getGeneralBluetooth(Context context) {
        if (null == mGeneralBluetooth)
            mGeneralBluetooth = new GeneralBluetooth(context);
        return mGeneralBluetooth;
    }

    /**
     * 发送蓝牙指令
     *
     * @param line GPS板卡指令
     */
    private boolean sendCommandLine(String line) {
        if (!mConnectPerformer.isOpened()) { //未连接直接返回
            return false;
        }
        if (!gpsConnected) {
            return false;
        }

        return mConnectPerformer.getReceive().writeLine(line);
    }

    /**
     * 设为移动站
     */
    final boolean setRover() {
        sendCommandLine("");
        sendCommandLine("datum wgs84");
        sendCommandLine("unlogall com2");
        sendCommandLine("undulation table");
        sendCommandLine("fix none");
        // With the fixed arguments these lines become "com com2 115200", "interfacemode com2
        // RTCMV3 novatel" and "log com2 gpgga ontime 1".
        String _speed = String.format("com com2 %1$s", 115200);
        sendCommandLine(_speed);
        sendCommandLine("dynamics auto");
        sendCommandLine("rtkdynamics dynamic");
        String _interfacemode = String.format("interfacemode com2 %1$s novatel", "RTCMV3");
        sendCommandLine(_interfacemode);
        String _logCmd = String.format("log com2 gpgga ontime %1$s", 1);
        sendCommandLine(_logCmd);
        // An elevation cutoff of 0 is replaced by 12. For example, a stored value of 0 sends
        // "ecutoff 12" and a stored value of 15 sends "ecutoff 15".
        String _ecutoff = String.format("ecutoff %1$s", getCommandStructure().getEcutOff() == 0 ? 12 : getCommandStructure().getEcutOff());
        sendCommandLine(_ecutoff);
        sendCommandLine("rtkqualitylevel normal");
        sendCommandLine("unlockoutall");//每次都解锁
        sendCommandLine("rtktimeout 20");//每次都设为20秒
        sendCommandLine("saveconfig");
        return true;

    }

    /**
     * 设为移动站：定位
     */
    final boolean setRoverFix() {
        sendCommandLine("");
        sendCommandLine("fix none");

        return true;
    }

    /**
     * Restarts the set timeout. If a timer started less than mSetTimeDelay ago, it is cancelled
     * first. For example, calls at t=0 ms and t=5000 ms leave only one SetTimeoutTask, due at
     * 25000 ms. A timer older than the delay is not cancelled, only replaced in the field.
     */
    final void setTimeDelay() {
        if (mSetTimeDelay > 0) {
            if (null != mSetTimer && (System.currentTimeMillis() - mStartSetTime) < mSetTimeDelay) {
                mSetTimer.cancel();
                mSetTimer = null;
                L.i("setTimeDelay time" + (System.currentTimeMillis() - mStartSetTime));
            }
            mStartSetTime = System.currentTimeMillis();
            mSetTimer = new Timer();
            try {
                mSetTimer.schedule(new SetTimeoutTask(this), mSetTimeDelay);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the same restart rule as setTimeDelay, but with the delay passed in. A delay of zero or
     * less starts no timer and leaves any existing timer as it is.
     */
    private void setTimeDelay(long TimeDelay) {
        if (TimeDelay > 0) {
            if (null != mSetTimer && (System.currentTimeMillis() - mStartSetTime) < TimeDelay) {
                mSetTimer.cancel();
                mSetTimer = null;
                L.i("setTimeDelay time" + (System.currentTimeMillis() - mStartSetTime));
            }
            mStartSetTime = System.currentTimeMillis();
            mSetTimer = new Timer();
            try {
                mSetTimer.schedule(new SetTimeoutTask(this), TimeDelay);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 移除onGetGSAListener监听器
     */
    public void clearOnGetGSAListener() {
        if (mCommand != null) {
            mCommand.clearOnGetGSAListener();
        }
    }

    /**
     * 移除OnGetGSTListener监听器
     */
    public void clearOnGetGSTListener(){
        if (mCommand != null) {
            mCommand.clearOnGetGSTListener();
        }
    }

    /**
     * 连接蓝牙设备
     *
     * @param device
     */
    public void connectBT(BluetoothDevice device) {
        mConnectPerformer.stopReconnect();//停止之前的重连
        mConnectPerformer.close();//连接之前先断开之前的
        mDevice = device;
        BluetoothComm bc = new BluetoothComm(device, mConnectPerformer.getHpcBluetoothConnectFlag());
        mConnectPerformer.performConnect(bc, device.getName());
    }

    /**
     * 断开蓝牙设备
     */
    public void disconnectBT() {
        mConnectPerformer.stopReconnect();
        TaskManager.getInstance().async(new CloseTask(this));
    }

    /**
     * 获取到蓝牙设备
     */
    public BluetoothDevice getBTDevice() {
        return mDevice;
    }

    /**
     * 获取蓝牙连接状态
     *
     * @return
     */
    public BtConnectStatus getBtConnectStatus() {
        return mConnectPerformer.getBtConnectStatus();
    }

    /**
     * Has no null check, so it throws NullPointerException when mCommand is null.
     */
    public CommandStructure getCommandStructure() {
        return mCommand.getCommandStructure();
    }

    public Context getContext() {
        return mContext;
    }

    public void onReceive(int lenght, byte[] buf, int hpc) {

    }

    /**
     * 读基站
     *
     * @return
     */
    public boolean readMainframe() {
        if (null == mCommand || !gpsConnected) {
            return false;
        }
        byte[] data = mCommand.readMainframe();
        return sendCommand(data);
    }

    /**
     * 移除GGARaw中监听
     *
     * @param onGgaRawListener
     */
    public void removeOnGGAListener(OnGGARawListener onGgaRawListener) {
        if (mCommand != null) {
            mCommand.removeOnGGARawListener(onGgaRawListener);
        }
    }

    /**
     * 移除GGA中监听
     *
     * @param listener
     */
    public void removeOnGetGGAListener(OnGetGGAListener listener) {
        if (mCommand != null) {
            mCommand.removeOnGetGGAListener(listener);
        }
        if (onGetGGAListener == listener) {
            onGetGGAListener = null;
        }
    }

    /**
     * 移除GSA中监听
     *
     * @param listener
     */
    public void removeOnGetGSAListener(OnGetGSAListener listener) {
        if (mCommand != null) {
            mCommand.removeOnGetGSAListener(listener);
        }
    }

    /**
     * 移除GST中监听
     *
     * @param listener
     */
    public void removeOnGetGSTListener(OnGetGSTListener listener) {
        if (mCommand != null) {
            mCommand.removeOnGetGSTListener(listener);
        }
    }

    /**
     * 向GPS板卡发送命令
     *
     * @param data 命令行
     */
    public boolean sendCommand(byte[] data) {
        if (!mConnectPerformer.isOpened()) { //未连接直接返回
            return false;
        }
        if (!gpsConnected) {
            return false;
        }
        return mConnectPerformer.getReceive().write(data);

    }

    /**
     * 基站连接CORS
     *
     * @param ip
     * @param port
     * @param baseB
     * @param baseL
     * @param baseH
     * @param baseAntH
     */
    public void setBaseNtrip(String ip, int port, double baseB, double baseL, double baseH, double baseAntH) {

        mSetMode = SetMode.BaseNtrip;
        mIsSetTimeout = false;
        mParamSetting.setIP(ip);
        mParamSetting.setPort(port);
        mParamSetting.setBaseB(baseB);
        mParamSetting.setBaseL(baseL);
        mParamSetting.setBaseH(baseH);
        mParamSetting.setBaseAntH(baseAntH);

        if (null != mHpcDiffHelp) {
            mHpcDiffHelp.stop();
        }
        mWorkMode = 0;
        mDataLink = 1;
        serverType = 0;

        if (mCommand != null) {
            byte[] data = mCommand.setMainframe(mWorkMode, mDataLink);
            isSuccess = false;
            isSuccess = sendCommand(data);
            // The set timeout is armed before the write result is checked, so it runs even when
            // OnSetStation_Fail_TAG has just been posted. When mCommand is null, nothing is sent,
            // no timer starts and no failure is posted.
            setTimeDelay();
            if (!isSuccess) {
                if (null != mHandler) {
                    mHandler.sendEmptyMessage(OnSetStation_Fail_TAG);
                }
            }
        }
    }

    /**
     * Same flow as setBaseNtrip, using data link 2. It stores no network address and leaves
     * serverType unchanged.
     */
    public void setBaseOutLink(double baseB, double baseL, double baseH, double baseAntH) {
        mSetMode = SetMode.BaseOutLink;
        mIsSetTimeout = false;
        mParamSetting.setBaseB(baseB);
        mParamSetting.setBaseL(baseL);
        mParamSetting.setBaseH(baseH);
        mParamSetting.setBaseAntH(baseAntH);

        if (null != mHpcDiffHelp) {
            mHpcDiffHelp.stop();
        }
        mWorkMode = 0;
        mDataLink = 2;

        if (mCommand != null) {
            byte[] data = mCommand.setMainframe(mWorkMode, mDataLink);
            isSuccess = false;
            isSuccess = sendCommand(data);
            setTimeDelay();
            if (!isSuccess) {
                if (null != mHandler) {
                    mHandler.sendEmptyMessage(OnSetStation_Fail_TAG);
                }
            }
        }
    }

    /**
     * 设为基站 uhf
     *
     * @param baseB
     * @param baseL
     * @param baseH
     * @param baseAntH
     */
    public void setBaseUHF(double baseB, double baseL, double baseH, double baseAntH) {
        mSetMode = SetMode.BaseUHF;
        mIsSetTimeout = false;
        mParamSetting.setBaseB(baseB);
        mParamSetting.setBaseL(baseL);
        mParamSetting.setBaseH(baseH);
        mParamSetting.setBaseAntH(baseAntH);

        if (null != mHpcDiffHelp) {
            mHpcDiffHelp.stop();
        }

        mWorkMode = 0;
        mDataLink = 0;
        if (mCommand != null) {
            byte[] data = mCommand.setMainframe(mWorkMode, mDataLink);
            isSuccess = false;
            isSuccess = sendCommand(data);
            setTimeDelay();
        }

        // Here the failure check sits outside the mCommand block. It also runs when mCommand is
        // null, and then reads whatever isSuccess holds from earlier.
        if (!isSuccess) {
            if (null != mHandler) {
                mHandler.sendEmptyMessage(OnSetStation_Fail_TAG);
            }
        }
    }

    /**
     * 设置接收消息
     *
     * @param listener
     */
    public void setByteReceiveListener(OnReceiveListener listener) {
        if (null != mConnectPerformer) {
            mConnectPerformer.addOnReceiveListener(listener);
        }
    }

    /**
     * 连接状态监听
     *
     * @param listener
     */
    public void setOnConnectStatusListener(OnConnectStatusListener listener) {
        // Saved so that addLastListener can register it again later.
        onConnectStatusListener = listener;
        mConnectPerformer.addOnConnectStatusListener(onConnectStatusListener);
    }

    /**
     * 断开监听
     *
     * @param listener
     */
    public void setOnDisConnectedListener(OnDisConnectedListener listener) {
        // Not saved in a field, so addLastListener does not restore it.
        mConnectPerformer.addDisconnectListener(listener);
    }

    /**
     * 设置GGARaw监听
     *
     * @param listener
     */
    public void setOnGGARawListener(OnGGARawListener listener) {
        // The listener is saved only when mCommand exists. If mCommand is null, the call has no
        // effect at all.
        if (null != mCommand) {
            mCommand.setOnGGARawListener(listener);
            onGGARawListener = listener;
        }
    }

    /**
     * 设置GGA监听
     *
     * @param listener
     */
    public void setOnGetGGAListener(OnGetGGAListener listener) {
        if (null != mCommand) {
            mCommand.setOnGetGGAListener(listener);
            onGetGGAListener = listener;
        }
    }

    public void setOnGetGSAListener(OnGetGSAListener listener) {
        if (null != mCommand) {
            mCommand.setOnGetGSAListener(listener);
            onGetGSAListener = listener;
        }
    }

    public void setOnGetGSTListener(OnGetGSTListener listener) {
        if (null != mCommand) {
            mCommand.setOnGetGSTListener(listener);
            onGetGSTListener = listener;
        }
    }

    /**
     * 蓝牙连接监听
     *
     * @param _OnGpsConnectedListener
     */
    public void setOnGpsConnectedListener(OnGpsConnectedListener _OnGpsConnectedListener) {
        mGpsConnectedListener = _OnGpsConnectedListener;
        // The performer receives a new GpsConnectedForwarder that wraps the listener, not the
        // listener itself. Each call passes another wrapper.
        mConnectPerformer.addOnGpsConnectedListener(new GpsConnectedForwarder(this, _OnGpsConnectedListener));
    }

    /**
     * 设置读取主机模式监听
     *
     * @param listener
     */
    public void setOnReadMainframeListener(OnReadMainframeListener listener) {
        // Only stored by this method; nothing in this class reads it.
        onReadMainframeListener = listener;
    }

    /**
     * 监听服务器
     *
     * @param listener
     */
    public void setOnServerConnectedStatusListener(OnServerConnectedStatusListener listener) {
        onServerStatusListener = listener;
    }

    /**
     * 设置设置基站监听
     *
     * @param listener
     */
    public void setOnSetStationListener(OnSetStationListener listener) {
        mOnSetStationListener = listener;
    }

    /**
     * 移动站连网络CORS账号
     *
     * @param ip     ip
     * @param port   port
     * @param user   user
     * @param pwd    pwd
     * @param mount_point mount
     */
    public void setRoverCORS(String ip, int port, String user,
                             String pwd, String mount_point) {

        // Sets up rover mode with the network link and serverType 0. The account details are
        // stored in ParamSetting, not sent in this command.
        mSetMode = SetMode.RoverCORS;
        mIsSetTimeout = false;
        mParamSetting.setIP(ip);
        mParamSetting.setPort(port);
        mParamSetting.setUser(user);
        mParamSetting.setPwd(pwd);
        mParamSetting.setNode(mount_point);
        if (null != mHpcDiffHelp) {
            mHpcDiffHelp.stop();
        }
        mWorkMode = 1;
        mDataLink = 1;
        serverType = 0;
        if (mCommand != null) {
            byte[] data = mCommand.setMainframe(mWorkMode, mDataLink);
            isSuccess = false;
            isSuccess = sendCommand(data);
            setTimeDelay();
            if (!isSuccess) {
                if (null != mHandler) {
                    mHandler.sendEmptyMessage(OnSetStation_Fail_TAG);
                }
            }
        }
    }

    /**
     * 使用默认参数连接HPC CORS
     */
    public void setRoverHpcCORS() {
        // Uses a fixed host, port and "RTCM32" mount point through HostSetting. The user name is
        // the serial number from the static CommandStructure.
        setRoverHpcCORS(HostSetting.host("203.0.113.10"), HostSetting.port(8000), CommandStructure.getCommandStructure().getSn(), "<password>", "RTCM32");
    }

    /**
     * 移动站通过HPC连接CORS
     *
     * @param ip
     * @param port
     * @param user
     * @param pwd
     * @param mount_point
     */
    public void setRoverHpcCORS(String ip, int port, String user,
                                String pwd, String mount_point) {

        // Sends nothing to the receiver. Instead it opens a CORS session through HpcDiffHelp,
        // getting the helper if it is missing, and arms the set timeout. Server status is reported
        // through a RoverStatusListener attached after the session starts.
        mSetMode = SetMode.RoverHpcCORS;
        mIsSetTimeout = false;
        mParamSetting.setIP(ip);
        mParamSetting.setPort(port);
        mParamSetting.setUser(user);
        mParamSetting.setPwd(pwd);
        mParamSetting.setNode(mount_point);

        if (null != mHpcDiffHelp) {
            mHpcDiffHelp.stop();
        }else{
            mHpcDiffHelp=HpcDiffHelp.getHpcDiffHelp(mContext);
        }
        mHpcDiffHelp.startConnectHPC(ServerType.CORS, ip, port, user, pwd, mount_point);
        setTimeDelay();
        mHpcDiffHelp.setOnServerConnectedStatusListener(new RoverStatusListener(this));

    }


    /**
     * 移动站使用QX账号
     */
    public void setRoverHpcQx() {
        // Uses the address and account already held in mCommand's CommandStructure and writes
        // nothing to ParamSetting. It needs mCommand to be non-null.
        mSetMode = SetMode.RoverHpcQx;
        mIsSetTimeout = false;
        if (null != mHpcDiffHelp) {
            mHpcDiffHelp.stop();
        }else{
            mHpcDiffHelp=HpcDiffHelp.getHpcDiffHelp(mContext);
        }
        mHpcDiffHelp.startConnectHPC(ServerType.QX, mCommand.getCommandStructure().getIP(), mCommand.getCommandStructure().getPort(), mCommand.getCommandStructure().getUser(), mCommand.getCommandStructure().getPwd(), mCommand.getCommandStructure().getNode());
        setTimeDelay();
        mHpcDiffHelp.setOnServerConnectedStatusListener(new BaseStatusListener(this));
    }

    /**
     * 移动站使用QX账号
     *
     * @param ip
     * @param port
     * @param username
     * @param password
     */
    public void setRoverHpcQx(String ip, String port, String username,
                              String password) {

        // Port is passed as a String to this startConnectHPC overload. None of these values are
        // stored in ParamSetting.
        mSetMode = SetMode.RoverHpcQx;
        mIsSetTimeout = false;
        if (null != mHpcDiffHelp) {
            mHpcDiffHelp.stop();
        }else{
            mHpcDiffHelp=HpcDiffHelp.getHpcDiffHelp(mContext);
        }
        mHpcDiffHelp.startConnectHPC(ServerType.QX, ip, port, username, password);
        setTimeDelay();
        mHpcDiffHelp.setOnServerConnectedStatusListener(new LoggingStatusListener(this));
    }

    /**
     * 移动站使用ZHD服务账号
     *
     * @param ip
     * @param port
     * @param node
     */
    public void setRoverHpcZHD(String ip, int port, String node) {
        // The node is stored as the base serial number, and the receiver's own serial number from
        // mCommand is used as the session user.
        mSetMode = SetMode.RoverHpcZHD;
        mIsSetTimeout = false;
        mParamSetting.setIP(ip);
        mParamSetting.setPort(port);
        mParamSetting.setBaseSN(node);
        if (null != mHpcDiffHelp) {
            mHpcDiffHelp.stop();
        }else{
            mHpcDiffHelp=HpcDiffHelp.getHpcDiffHelp(mContext);
        }
        mHpcDiffHelp.startConnectHPC(ServerType.ZHD, ip, port, mCommand.getCommandStructure().getSn(), node);
        setTimeDelay();
        mHpcDiffHelp.setOnServerConnectedStatusListener(new NetworkStatusListener(this));
    }

    /**
     * 移动站使用外置数传
     *
     */
    public void setRoverOutLink() {
        // Rover mode with data link 2, with the same send, timer and failure flow as the other
        // mainframe setters. serverType is unchanged.
        mSetMode = SetMode.RoverOutLink;
        mIsSetTimeout = false;
        if (null != mHpcDiffHelp) {
            mHpcDiffHelp.stop();
        }

        mWorkMode = 1;
        mDataLink = 2;
        if (mCommand != null) {
            byte[] data = mCommand.setMainframe(mWorkMode, mDataLink);
            isSuccess = false;
            isSuccess = sendCommand(data);
            setTimeDelay();
            if (!isSuccess) {
                if (null != mHandler) {
                    mHandler.sendEmptyMessage(OnSetStation_Fail_TAG);
                }
            }
        }

    }

    /**
     * 移动站连接QX服务
     *
     */
    public void setRoverQx() {
        // Rover mode on the network link with serverType 2. The account comes from elsewhere,
        // because this method stores none.
        mSetMode = SetMode.RoverQx;
        mIsSetTimeout = false;
        if (null != mHpcDiffHelp) {
            mHpcDiffHelp.stop();
        }

        mWorkMode = 1;
        mDataLink = 1;
        serverType = 2;
        if (mCommand != null) {
            byte[] data = mCommand.setMainframe(mWorkMode, mDataLink);
            isSuccess = false;
            isSuccess = sendCommand(data);
            setTimeDelay();
            if (!isSuccess) {
                if (null != mHandler) {
                    mHandler.sendEmptyMessage(OnSetStation_Fail_TAG);
                }
            }
        }

    }

    /**
     * 移动站使用uhf
     *
     * @param baseID uhf电台ID
     */
    public void setRoverUHF(String baseID) {
        // The base ID is kept both in ParamSetting and in mBaseID. The command sent here carries
        // only work mode 1 and data link 0.
        mSetMode = SetMode.RoverUHF;
        mIsSetTimeout = false;
        mParamSetting.setUhfBaseID(baseID);

        if (null != mHpcDiffHelp) {
            mHpcDiffHelp.stop();
        }

        mWorkMode = 1;
        mDataLink = 0;
        mBaseID = baseID;
        if (mCommand != null) {
            byte[] data = mCommand.setMainframe(mWorkMode, mDataLink);
            isSuccess = false;
            isSuccess = sendCommand(data);
            setTimeDelay();
            if (!isSuccess) {
                if (null != mHandler) {
                    mHandler.sendEmptyMessage(OnSetStation_Fail_TAG);
                }
            }
        }

    }

    /**
     * 设置超时,单位为ms
     */
    public void setTimeOut(int time) {
        // A new value takes effect when the next received chunk reschedules the data timer. Zero
        // or less stops further data timers from being started.
        if (mTimeDelay != time) {
            mTimeDelay = time;
        }
    }

    /**
     * @param _IPowerCheck
     * @param checkTimer
     */
    public void startPowerCheck(IPowerCheck _IPowerCheck, int checkTimer) {
        // A null handler does nothing. checkTimer only takes effect if the PowerCheckManager
        // singleton does not exist yet.
        if (_IPowerCheck != null) {
            PowerCheckManager.getInstance(mContext, checkTimer).addHandler(_IPowerCheck);
            PowerCheckManager.getInstance(mContext, checkTimer).start();
        }
    }

    public void stopPowerCheck() {
        // The 0 passed here matters only if no manager exists yet. In that case this call creates
        // one with that interval.
        PowerCheckManager.getInstance(mContext, 0).removeAllHandler();
        PowerCheckManager.getInstance(mContext, 0).stop();
    }

    /**
     * 蓝牙已打开且接收机已应答连接
     */
    public boolean isConnected() {
        return mConnectPerformer.isOpened() && gpsConnected;
    }

    /**
     * 把接收机设为移动站、数据链为手簿网络差分（4），差分数据由手簿从网络转发
     */
    public boolean setHpcNetDifEnabled() {
        // Unlike the station setters, this changes no mSetMode, arms no timer and posts no failure
        // message. It returns only the write result, or false when mCommand is null.
        mWorkMode = 1;
        mDataLink = 4;
        if (null == mCommand) {
            return false;
        }
        byte[] data = mCommand.setMainframe(mWorkMode, mDataLink);
        return sendCommand(data);
    }

    /**
     * 最近一条RMC语句，尚未收到时为null
     */
    public String getRMCData() {
        return null == mCommand ? null : mCommand.getRMCData();
    }

    /**
     * Each incoming chunk is forwarded to mCommand.addBtData, and then the data timeout is
     * restarted. TimeoutTask therefore runs only after mTimeDelay ms with no data.
     */
    public static class ByteReceiveListener implements OnReceiveListener {
        final GeneralBluetooth generalBluetooth;

        public ByteReceiveListener(GeneralBluetooth generalBluetooth) {
            this.generalBluetooth = generalBluetooth;
        }

        @Override
        public void onReceive(byte[] buffer) {
            if (generalBluetooth.mCommand != null) {
                generalBluetooth.mCommand.addBtData(buffer);
            }
            if (generalBluetooth.mTimeDelay > 0) {
                // For example, with mTimeDelay 3000 and chunks at 0 ms and 1000 ms, the first
                // timer is cancelled and TimeoutTask is due at 4000 ms. Each chunk creates a new
                // Timer.
                if (null != generalBluetooth.mTimer && (System.currentTimeMillis() - generalBluetooth.mLastUpdateTime) < generalBluetooth.mTimeDelay) {
                    generalBluetooth.mTimer.cancel();
                    generalBluetooth.mTimer = null;
                }
                generalBluetooth.mLastUpdateTime = System.currentTimeMillis();
                generalBluetooth.mTimer = new Timer();
                try {
                    generalBluetooth.mTimer.schedule(new TimeoutTask(generalBluetooth), generalBluetooth.mTimeDelay);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

}

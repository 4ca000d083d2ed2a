/*
 * Keeps one shared client state for the cloud connection: login and connection flags, a receive
 * thread, a reconnect thread, and the callbacks that get results. Raw responses enter through
 * handleResponse, which picks a parser by command code and decodes fixed-offset binary or GB2312
 * text bodies. Parsed results go to the OnCloudImp given to setCloudImp, and status text with
 * codes goes to the OnCloudListener. ReceiveTask polls for data and calls checkHeartbeat, while
 * ReconnectTask repeats relogin until a successful login reply sets bLoggedIn.
 */
package com.torbetra.cloud;

import com.torbetra.cloud.data.CloudUser;
import com.torbetra.cloud.data.FTParams;
import com.torbetra.cloud.data.FarmProjInfo;
import com.torbetra.cloud.data.FileInfo;
import com.torbetra.cloud.data.Files;
import com.torbetra.cloud.data.UserRole;
import com.torbetra.network.CloudOperate;
import com.torbetra.network.OnCloudImp;
import com.torbetra.network.OnCloudListener;
import com.torbetra.util.BitConverter;
import com.torbetra.util.L;
import com.torbetra.util.U;

import java.util.ArrayList;
import java.util.List;

public class CloudClient {

    /** 常量定义 */
    public static final int CONNECT_TIMEOUT = 5000;
    public static final int READ_TIMEOUT = 3000;
    public static final int LOGIN_TIMEOUT = 15000;
    // 最大重连次数
    public static final int MAX_RECONNECT_ATTEMPTS = 100;
    // 最大心跳超时次数
    public static final int MAX_HEARTBEAT_MISSES = 5;
    // 心跳检测包间隔计数
    public static final int HEARTBEAT_CHECK_COUNT = 100;
    private static final int MAX_RETRY = 3;
    private static final int BUFFER_SIZE = 1024;
    // 单一实例
    private static CloudClient mInstance;
    // 云中心通讯接口
    private OnCloudImp mCloudImp;
    // 监听器
    private OnCloudListener mListener;
    // 心跳检测包计数
    int iReceiveCounter = HEARTBEAT_CHECK_COUNT + 50;
    // 已连接标志 登录成功后置为true
    protected boolean bConnected = false;
    // 成功登入标志 用于判断用户是否登录成功
    public boolean bLoggedIn = false;
    // 重连线程
    private Thread mReconnectThread;
    // 接收线程
    private Thread mReceiveThread;
    // 心跳超时次数
    private int mWHeartbeatMisses = 0;
    // 接收线程运行标志
    public boolean bReceiving = false;

    /**
     * 获取实例
     *
     * @return 实例
     */
    public static CloudClient getInstance() {
        // Created on the first call, then the same instance is returned.
        if (mInstance == null) {
            mInstance = new CloudClient();
        }
        return mInstance;
    }

    /**
     * 重新登录
     */
    final void relogin() {
        //使用CloudOperate实现登入操作
        CloudOperate.getCloudOperate().login(CloudUser.getCloudUser().getUserName(), CloudUser.getCloudUser().getPassWord());

        // The login call above only sends the request. The result arrives later as command 515 in
        // handleResponse, which is what sets bLoggedIn and ends ReconnectTask's loop.
        L.i("cloud reconnect");
    }

    /**
     * 停止重连线程。
     */
    private void stopReconnectThread()  {
        try {
            // join waits at most 10 ms for the thread to finish. The reference is cleared either
            // way, so startReconnect will create a new thread.
            if (mReconnectThread != null) {
                // 停止线程
                mReconnectThread.join(10);
                mReconnectThread = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * 停止接收线程
     */
    private void stopReceiveThread() {
        try {
            if (mReceiveThread != null) {
                // 停止线程
                bReceiving = false;
                // Clearing bReceiving first lets ReceiveTask's loop exit at its next check. The
                // reference is then dropped whether or not the thread has finished, so
                // startReceive can create a new one.
                mReceiveThread.join(10);
                mReceiveThread = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * 重置连接状态
     */
    final void resetConnection() {
        // Used by disconnect and by ReconnectTask after its last failed attempt. Once both flags
        // are false, logout and checkHeartbeat do nothing.
        bLoggedIn = false;
        bConnected = false;
        stopReconnectThread();     // 停止所有线程
        stopReceiveThread();
    }

    /**
     * 解析登陆信息 成功的话会生成一个实例，失败的话返回null
     *
     * @param data 反馈的数据
     * @return 解析信息并返回 CloudUser 类型的用户信息实例
     */
    public CloudUser parseLoginResponse(byte[] data) {
        // A 10-byte reply, with its length checked in handleResponse, holds the status tag in
        // bytes 0-1, the role in byte 4 and the user id in bytes 5-8. Bytes 2-3 and 9 are not
        // read.
        short tag = BitConverter.byteArrayToShort(data, 0, false);

        if (tag == 200) {
            // On tag 200 the shared CloudUser is updated in place and returned, so the caller gets
            // the same object that holds the stored name and password.
            UserRole userRole = UserRole.valueOf(data[4]);
            CloudUser.getCloudUser().setRole(userRole);
            int userId = BitConverter.byteArrayToInt(data, 5, false);
            CloudUser.getCloudUser().setUserId(userId);

            L.i("登录返回：" + CloudUser.getCloudUser().toString());

            return CloudUser.getCloudUser();
        } else {
            L.i("登录返回：tag" + tag);

            // 用户登录失败
            if (mListener != null) {
                // Only tags 533, 534 and 410 reach the listener with a message. Any other failure
                // tag is only logged, and handleResponse then also reports 1003 in every failure
                // case.
                if(tag == 533){
                    mListener.onStatusChanaged("用户名不存在", 533);
                }else if(tag == 534){
                    mListener.onStatusChanaged("用户名密码错误", 534);
                }
                if (tag == 410) {
                    mListener.onStatusChanaged("用户名重复登陆，被踢下线", 410);
                }
            }
        }
        return null;
    }

    /**
     * 处理反馈结果
     * @param cmd 命令
     * @param data 反馈数据
     */
    public void handleResponse(int cmd, byte[] data) {
        // Command codes without a case are ignored. The length check in each case guards the fixed
        // offsets the parsers read. setCloudImp must have been called first, since these branches
        // use mCloudImp without a null check.
        switch (cmd) {
            case 28:
                L.i("receive log in command ... ");
                if (mListener != null) {
                    mListener.onStatusChanaged("通知客户端重新登录", 28);
                }
                break;
            case 515:
                // A login reply of any length other than 10 is dropped silently, so neither
                // callback fires.
                if (data.length != 10) {
                    return;
                }
                CloudUser cloudUser = parseLoginResponse(data);
                if (cloudUser != null) {
                    // Both flags are set before onLogin, so the callback and ReconnectTask's loop
                    // check already see the logged-in state.
                    bConnected = true;
                    bLoggedIn = true;
                    mCloudImp.onLogin(cloudUser);
                    if (mListener == null) {
                        return;
                    }
                    mListener.onStatusChanaged("用户登录成功", 1002);
                } else {
                    // cloudUser is null here, so onLogin receives null for a failed login.
                    mCloudImp.onLogin(cloudUser);
                    if (mListener == null) {
                        return;
                    }
                    mListener.onStatusChanaged("用户登录失败", 1003);
                }
                break;
            case 1043:
                // An 8-byte reply is a 2-byte tag plus an id at bytes 4-7. For tags other than
                // 200, parseFarmProjResponse calls onAddFarmProj itself, so each such reply
                // produces exactly one callback.
                if (data.length == 8) {
                    FarmProjInfo farmProjInfo = parseFarmProjResponse(data);
                    if (BitConverter.byteArrayToShort(data, 0, false) == 200) {
                        mCloudImp.onAddFarmProj(200, farmProjInfo);
                    }
                }
                break;
            case 1044:
                // More than 4 bytes means record text follows the header. parseFarmProjList can
                // still return null when the tag is not 200.
                if (data.length > 4) {
                    List<FarmProjInfo> farmProjInfo = parseFarmProjList(data);
                    mCloudImp.onSearchFarmProjInfo(farmProjInfo);
                }else{
                    mCloudImp.onSearchFarmProjInfo(null);
                }
                break;
            case 1045:
                // Unlike case 1044, exactly 4 bytes still goes to the parser, which returns an
                // empty list. onSearchFarmProjFileInfo gets null only for replies shorter than 4
                // bytes.
                if (data.length >= 4) {
                    List<FileInfo> fileInfos = parseFileInfoList(data);
                    mCloudImp.onSearchFarmProjFileInfo(fileInfos);
                }else{
                    mCloudImp.onSearchFarmProjFileInfo(null);
                }
                break;
            case 1047:
                // 296 = 4 header bytes + 32 name bytes + 4 id bytes + 256 code bytes, matching the
                // offsets parseFiles reads. Replies of any other length get no callback.
                if (data.length == 296) {
                    Files files = parseFiles(data);
                    mCloudImp.onSearchFiles(files);
                }
                break;
        }
    }

    /**
     * 设置云中心通讯接口实例
     *
     * @param cloudImp 云中心通讯接口实例
     */
    public void setCloudImp(OnCloudImp cloudImp) {
        this.mCloudImp = cloudImp;
    }

    /**
     * 设置监听器
     *
     * @param listener 监听器
     */
    public void setListener(OnCloudListener listener) {
        this.mListener = listener;
    }

    /**
     * 解析添加/修改回执
     *
     * @param data 反馈的数据
     * @return 返回项目信息
     */
    public FarmProjInfo parseFarmProjResponse(byte[] data) {
        // Both branches read the id from bytes 4-7 the same way. Only the non-200 branch reports
        // to onAddFarmProj, which leaves the 200 case to handleResponse.
        short tag  = BitConverter.byteArrayToShort(data, 0, false);
        FarmProjInfo farmProjInfo = null;
        if (tag == 200) {
            farmProjInfo = new FarmProjInfo();
            farmProjInfo.setId(BitConverter.byteArrayToInt(data, 4, false));
        } else {
            farmProjInfo = new FarmProjInfo();
            farmProjInfo.setId(BitConverter.byteArrayToInt(data, 4, false));

            mCloudImp.onAddFarmProj(tag, farmProjInfo);
        }
        L.i("添加/修改农田项目返回：tag" + tag + "==" + farmProjInfo.toString());
        return farmProjInfo;
    }

    /**
     * 获取云中心通讯接口实例
     *
     * @return 云中心通讯接口实例
     */
    public OnCloudImp getCloudImp() {
        if (mCloudImp == null) {
            return null;
        } else {
            return mCloudImp;
        }
    }

    /**
     * 解析检索出来的农田的集合
     *
     * @param data 反馈的数据
     * @return 返回农田信息集合
     */
    public List<FarmProjInfo> parseFarmProjList(byte[] data) {
        List<FarmProjInfo> flist = new ArrayList<FarmProjInfo>();
        try {
            short tag  = BitConverter.byteArrayToShort(data, 0, false);
            // Returns null, not an empty list, for a failed tag or an empty body. handleResponse
            // passes that null on to onSearchFarmProjInfo.
            if (tag != 200) {
                L.i("检索农田项目信息返回：检索失败");
                return null;
            }

            if (data.length <= 4) {
                L.i("检索农田项目信息返回：该用户附近无农田信息");
                return null;
            }

            // The body after the 4-byte header is GB2312 text made of ';'-separated records. Each
            // record has at least five ',' fields: id, name, update time, uploader name and
            // distance. For example, "7,North,t1,u1,1.5;8,South,t2,u2,3" yields two entries, with
            // ids 7 and 8.
            byte[] farmlists = new byte[data.length - 4];
            System.arraycopy(data, 4, farmlists, 0, farmlists.length);

            String farmStr = new String(farmlists, "GB2312");
            String[] farms = farmStr.split(";");
            for (int i = 0; i < farms.length; i++) {
                String[] temp = farms[i].split(",");
                FarmProjInfo projInfo = new FarmProjInfo();
                projInfo.setId(U.toInt(temp[0]));
                projInfo.setName(temp[1]);
                projInfo.setUpdateTime(temp[2]);
                projInfo.setUploaderName(temp[3]);
                projInfo.setDistance(U.toDouble(temp[4]));
                flist.add(projInfo);
            }
        } catch (Exception e) {
            // A record with fewer than five fields, or any other exception, ends parsing. The
            // entries added before it are still returned, so the list may be partial.
            L.ii(e.getMessage());
        }
        return flist;
    }

    /**
     * 退出云中心服务
     */
    public void logout() {
        // The exit request goes out only while bConnected is true, and only a successful login
        // reply sets it.
        if (!bConnected) {
            return;
        }
        CloudOperate.getCloudOperate().exit();
        L.i("EXIT...");
    }

    /**
     * 解析检索文件返回的集合
     *
     * @param data 反馈的数据
     * @return 返回文件的集合
     */
    public List<FileInfo> parseFileInfoList(byte[] data) {
        List<FileInfo> clist = new ArrayList<FileInfo>();
        try {
            short tag  = BitConverter.byteArrayToShort(data, 0, false);
            // Unlike parseFarmProjList, the failure cases here return the empty list rather than
            // null.
            if (tag != 200) {
                L.i("检索农田项目里的文件信息返回：检索失败");
                return clist;
            }
            if (data.length <= 4) {
                L.i("检索农田项目里的文件信息返回：该项目无项目文件");
                return clist;
            }

            byte[] clists = new byte[data.length - 4];
            System.arraycopy(data, 4, clists, 0, clists.length);
            String clistStr = new String(clists, "GB2312");

            // Records are ';'-separated, each with at least three ',' fields: id, file name and
            // file length. If an exception occurs mid-loop, the entries parsed so far are
            // returned.
            String[] files = clistStr.split(";");
            for (int i = 0; i < files.length; i++) {
                String[] temp = files[i].split(",");
                FileInfo fileInfo = new FileInfo();
                fileInfo.setFileId(U.toInt(temp[0]));
                fileInfo.setFileName(temp[1]);
                fileInfo.setFileLength(U.toLong(temp[2]));
                clist.add(fileInfo);
            }
        } catch (Exception e) {
            L.ii(e.getMessage());
        }
        return clist;
    }

    /**
     * 开启重连
     */
    public void startReconnect() {
        // Clearing bLoggedIn is what keeps the new ReconnectTask's loop running until a successful
        // login reply arrives.
        stopReconnectThread();     // 停止所有线程
        bLoggedIn = false;
        bConnected = false;

        if (mReconnectThread == null) {
            mReconnectThread = new Thread(new ReconnectTask(this));
            mReconnectThread.setDaemon(true);
            mReconnectThread.start();
        }
    }

    /**
     * 创建文件信息
     *
     * @param data 反馈的数据
     * @return 返回一个files列表，其中包含了文件基本信息
     */
    public Files parseFiles(byte[] data) {
        // On a non-200 tag, or if decoding throws, the returned Files has no FTParams set.
        Files files = new Files();
        try {
            short tag  = BitConverter.byteArrayToShort(data, 0, false);
            if (tag == 200) {
                byte[] bName = new byte[32];
                System.arraycopy(data, 4, bName, 0, 32);
                String fName = new String(bName, "GB2312");
                // NUL bytes that pad the fixed 32-byte name field are removed after decoding. The
                // 256-byte field at bytes 40-295 is handled the same way.
                fName = fName.replaceAll("\0", "");

                int iID = BitConverter.byteArrayToInt(data, 36, false);

                byte[] bTransCode = new byte[256];
                System.arraycopy(data, 40, bTransCode, 0, 256);
                String fTransCode = new String(bTransCode, "GB2312");
                fTransCode = fTransCode.replaceAll("\0", "");

                files.setParams(new FTParams(fName, iID, fTransCode));
            }
        } catch (Exception e) {
            L.ii(e.getMessage());
        }

        return files;
    }

    /**
     * 检查心跳
     */
    public void checkHeartbeat() {
        if (!bConnected) {
            return;
        }
        if (CloudOperate.getCloudOperate().heartbeat() == 0) {
            mWHeartbeatMisses = 0;
            L.i("heart beat --- ");
        } else {
            // Listeners hear of a failure only at MAX_HEARTBEAT_MISSES (5) consecutive misses. The
            // counter is not reset after notifying, so each later miss notifies again until a
            // success resets it. Since checks are at least 10 seconds apart, the fifth miss comes
            // at least 40 seconds after the first.
            mWHeartbeatMisses++;
            if (mWHeartbeatMisses < MAX_HEARTBEAT_MISSES) {
                return;
            }
            // 通知客户端自动重连
            if (mListener != null) {
                mListener.onStatusChanaged("心跳包应答检测失败，请启动自动重连", 1010);
            }
            // This method only reports the timeout; nothing here calls startReconnect.
            L.i("heart beat is time out, auto reconnecting --- ");
        }

    }

    /**
     * 启动接收线程
     */
    public void startReceive() {
        mWHeartbeatMisses = 0;
        // The flag must be true before the thread starts, or ReceiveTask exits at once. If a
        // thread is already held, only the counter and flag are reset.
        bReceiving = true;
        if (mReceiveThread == null) {
            mReceiveThread = new Thread(new ReceiveTask(this));
            mReceiveThread.setDaemon(true);
            mReceiveThread.start();
        }
    }

    /**
     * 退出并重置连接状态
     */
    public void disconnect() {
        // logout must run first, while bConnected is still true. resetConnection clears that flag,
        // which would make logout skip the exit request.
        logout();
        resetConnection();
    }
}

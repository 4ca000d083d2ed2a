/*
 * Sends cloud login, logout and heartbeat as command packets over the shared TorbetraService
 * connection. Login connects first, because send fails on a closed connection. It then starts
 * receiving, so the replies reach CloudClient.
 */
package com.torbetra.network;

import com.torbetra.cloud.CloudClient;
import com.torbetra.cloud.CloudPacker;

/**
 * 云中心操作：登录、退出、心跳
 */
public class CloudOperate {
    /** 命令码 */
    public static final int CMD_HEARTBEAT = 1;
    public static final int CMD_LOGIN = 515;
    public static final int CMD_EXIT = 516;
    /** 登录来源：手簿；登录类型：账号密码 */
    public static final int LOGIN_MEDIA = 1;
    public static final int LOGIN_TYPE = 1;

    private static CloudOperate mCloudOperate;

    public static synchronized CloudOperate getCloudOperate() {
        if (mCloudOperate == null) {
            mCloudOperate = new CloudOperate();
        }
        return mCloudOperate;
    }

    /**
     * 连接云中心并发送登录包，结果由CloudClient收到应答后通知
     */
    public boolean login(String userName, String passWord) {
        // A null packet stops the login before any connection attempt.
        byte[] data = CloudPacker.getInstance().packLogin(LOGIN_MEDIA, LOGIN_TYPE, userName, passWord);
        if (data == null) {
            return false;
        }
        TorbetraService service = TorbetraService.getTorbetraService();
        if (!service.connect()) {
            return false;
        }
        boolean sent = service.send(CMD_LOGIN, data);
        // Receiving starts only after the login packet has been written.
        if (sent) {
            CloudClient.getInstance().startReceive();
        }
        return sent;
    }

    /**
     * 发送退出并断开连接
     */
    public void exit() {
        TorbetraService service = TorbetraService.getTorbetraService();
        // The send result is ignored, so the connection is closed even if the exit packet failed.
        service.send(CMD_EXIT, CloudPacker.getInstance().emptyBody());
        service.close();
    }

    /**
     * @return 0发送成功，-1失败
     */
    public int heartbeat() {
        // Fails without reconnecting when the connection is down.
        boolean sent = TorbetraService.getTorbetraService().send(CMD_HEARTBEAT, CloudPacker.getInstance().emptyPayload());
        return sent ? 0 : -1;
    }
}

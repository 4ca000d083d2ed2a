/*
 * Singleton that configures the MobileIMSDK client once. It writes the server address and UDP port
 * into the SDK's static config, initialises the core with a context, and attaches the connection,
 * incoming-data and delivery listeners. The ConnectionEvent is created in the constructor, so
 * observers can be added through getConnectionEvent before init runs.
 */
package com.cn.jalnevel.businese.im.core;

import android.content.Context;

import com.cn.jalnevel.businese.im.listener.ImMessageListener;
import com.cn.jalnevel.businese.im.listener.ImStateListener;
import com.cn.jalnevel.functionblocks.network.HostSetting;

import net.openmob.mobileimsdk.android.ClientCoreSDK;
import net.openmob.mobileimsdk.android.conf.ConfigEntity;

/**
 * 即时通讯连接
 * Sets up the chat SDK once and registers the app's listeners for login, messages and delivery.
 */
public class ImConnection {

    /**
     * 聊天服务器
     */
    private static final String SERVER_IP = "203.0.113.10";
    private static final int SERVER_PORT = 7901;

    private static ImConnection instance;

    private Context context;
    private ConnectionEvent connectionEvent;
    private boolean initialized;

    private ImConnection(Context context) {
        // Keeps the application context when there is one, so the singleton does not hold on to an
        // activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        connectionEvent = new ConnectionEvent();
    }

    /**
     * Only the first caller's context is used; later contexts are ignored.
     */
    public static synchronized ImConnection getInstance(Context context) {
        if (instance == null) {
            instance = new ImConnection(context);
        }
        return instance;
    }

    /**
     * Only the first call does the work.
     */
    public synchronized void init() {
        if (initialized) {
            return;
        }
        // The server settings go into ConfigEntity's static fields before the core is initialised.
        ConfigEntity.serverIP = HostSetting.host(SERVER_IP);
        ConfigEntity.serverUDPPort = HostSetting.port(SERVER_PORT);
        ClientCoreSDK.getInstance().init(context);
        ClientCoreSDK.getInstance().setChatBaseEvent(connectionEvent);
        ClientCoreSDK.getInstance().setChatTransDataEvent(new ImMessageListener());
        ClientCoreSDK.getInstance().setMessageQoSEvent(new ImStateListener());
        // This is set last, so an exception during setup leaves it false and a later call tries
        // again.
        initialized = true;
    }

    public ConnectionEvent getConnectionEvent() {
        return connectionEvent;
    }
}

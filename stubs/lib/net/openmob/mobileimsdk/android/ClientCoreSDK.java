/*
 * Stand-in for the MobileIMSDK Android client core (net.openmob.mobileimsdk.android.ClientCoreSDK),
 * which is not served. A small working UDP chat client with only the members the app calls.
 *
 * Wire format (this stand-in's own; the chat stand-in server speaks the same). Every UDP datagram,
 * in both directions, holds exactly one UTF-8 JSON object, a Protocal:
 *   {"type":int, "from":"userId", "to":"userId", "dataContent":"text", "fp":"fingerprint or null",
 *    "QoS":bool, "typeu":int}
 * User id "0" stands for the server itself.
 *   type 0  LOGIN          client -> server  from = user id, to = "0",
 *                                            dataContent = {"loginUserId":"..","loginToken":".."}
 *   type 50 LOGIN_RESPONSE server -> client  from = "0", dataContent = {"code":0} (0 = logged in,
 *                                            any other code = refused)
 *   type 2  COMMON_DATA    both ways         a message: from, to (the receiver; empty = the
 *                                            service desk), dataContent (the app's payload: a chat
 *                                            message as JSON), fp (unique per message), typeu (the
 *                                            app's message type: 1 text, 2 image, 4 voice), QoS.
 *                                            The server pushes incoming messages the same way.
 *   type 4  RECEIVED_ACK   both ways         answers a COMMON_DATA that had QoS = true:
 *                                            from = the acknowledging side, dataContent = the fp
 *   type 54 ERROR          server -> client  dataContent = {"errorCode":int,"errorMsg":".."}
 *   type 3  LOGOUT         client -> server  from = user id, to = "0", dataContent = ""
 * A QoS message without an ack is sent again every 3 s, at most twice more; then it is reported
 * lost (MessageQoSEvent.messagesLost). Error 301 (the server does not know the session, e.g. after
 * its restart) ends the login; 2 s later the login is sent again with the same user id and token. A pushed QoS message is acknowledged at once and passed to
 * ChatTransDataEvent.onTransBuffer. Server address and port: ConfigEntity.serverIP/serverUDPPort.
 * All events are delivered on the main thread.
 */
package net.openmob.mobileimsdk.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import net.openmob.mobileimsdk.android.core.LocalUDPDataReciever;
import net.openmob.mobileimsdk.android.core.LocalUDPSocketProvider;
import net.openmob.mobileimsdk.android.core.QoS4SendDaemon;
import net.openmob.mobileimsdk.android.event.ChatBaseEvent;
import net.openmob.mobileimsdk.android.event.ChatTransDataEvent;
import net.openmob.mobileimsdk.android.event.MessageQoSEvent;

public class ClientCoreSDK {

    private static ClientCoreSDK instance;

    private Context context;
    private Handler mainHandler;
    private boolean initialized;

    private ChatBaseEvent chatBaseEvent;
    private ChatTransDataEvent chatTransDataEvent;
    private MessageQoSEvent messageQoSEvent;

    private String currentLoginUserId;
    private String currentLoginToken;
    private boolean loginHasInit;

    public static synchronized ClientCoreSDK getInstance() {
        if (instance == null) {
            instance = new ClientCoreSDK();
        }
        return instance;
    }

    public synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.mainHandler = new Handler(Looper.getMainLooper());
        initialized = true;
    }

    /**
     * Logs out (when logged in), stops the receiver and the QoS daemon and closes the socket.
     */
    public synchronized void release() {
        if (loginHasInit) {
            net.openmob.mobileimsdk.android.core.LocalUDPDataSender.getInstance(context).sendLoginout();
        }
        QoS4SendDaemon.getInstance().stop();
        LocalUDPDataReciever.getInstance().stop();
        LocalUDPSocketProvider.getInstance().closeLocalUDPSocket();
        loginHasInit = false;
        currentLoginUserId = null;
        initialized = false;
    }

    public boolean isInitialed() {
        return initialized;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Runs the event on the main thread.
     */
    public void runOnMain(Runnable runnable) {
        Handler handler = mainHandler != null ? mainHandler : new Handler(Looper.getMainLooper());
        handler.post(runnable);
    }

    public String getCurrentLoginUserId() {
        return currentLoginUserId;
    }

    public void setCurrentLoginUserId(String currentLoginUserId) {
        this.currentLoginUserId = currentLoginUserId;
    }

    public String getCurrentLoginToken() {
        return currentLoginToken;
    }

    public void setCurrentLoginToken(String currentLoginToken) {
        this.currentLoginToken = currentLoginToken;
    }

    public boolean isLoginHasInit() {
        return loginHasInit;
    }

    public void setLoginHasInit(boolean loginHasInit) {
        this.loginHasInit = loginHasInit;
    }

    public ChatBaseEvent getChatBaseEvent() {
        return chatBaseEvent;
    }

    public void setChatBaseEvent(ChatBaseEvent chatBaseEvent) {
        this.chatBaseEvent = chatBaseEvent;
    }

    public ChatTransDataEvent getChatTransDataEvent() {
        return chatTransDataEvent;
    }

    public void setChatTransDataEvent(ChatTransDataEvent chatTransDataEvent) {
        this.chatTransDataEvent = chatTransDataEvent;
    }

    public MessageQoSEvent getMessageQoSEvent() {
        return messageQoSEvent;
    }

    public void setMessageQoSEvent(MessageQoSEvent messageQoSEvent) {
        this.messageQoSEvent = messageQoSEvent;
    }
}

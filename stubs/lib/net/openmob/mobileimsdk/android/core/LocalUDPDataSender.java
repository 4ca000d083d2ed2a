// Stand-in for the MobileIMSDK sender (not served): sends login, logout, messages and acks as
// described in net.openmob.mobileimsdk.android.ClientCoreSDK.
package net.openmob.mobileimsdk.android.core;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.JsonObject;

import net.openmob.mobileimsdk.android.ClientCoreSDK;
import net.openmob.mobileimsdk.server.protocal.Protocal;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;

public class LocalUDPDataSender {

    private static final String TAG = "LocalUDPDataSender";

    public static final int CODE_OK = 0;
    /** The socket to the server could not be opened. */
    public static final int CODE_BAD_CONNECT_TO_SERVER = 201;
    /** Writing the datagram failed. */
    public static final int CODE_SEND_FAILED = 202;
    /** A message was sent before logging in. */
    public static final int CODE_NOT_LOGIN = 203;

    private static LocalUDPDataSender instance;

    public static synchronized LocalUDPDataSender getInstance(Context context) {
        if (instance == null) {
            instance = new LocalUDPDataSender();
        }
        return instance;
    }

    private LocalUDPDataSender() {
    }

    /**
     * Sends the login datagram and starts listening for the server's answer.
     */
    int sendLogin(String loginUserId, String loginToken) {
        JsonObject login = new JsonObject();
        login.addProperty("loginUserId", loginUserId);
        login.addProperty("loginToken", loginToken);
        Protocal p = new Protocal(Protocal.TYPE_LOGIN, login.toString(), loginUserId, "0", false, null, -1);
        DatagramSocket socket = LocalUDPSocketProvider.getInstance().getLocalUDPSocket();
        if (socket == null) {
            return CODE_BAD_CONNECT_TO_SERVER;
        }
        LocalUDPDataReciever.getInstance().startup();
        int code = send(p);
        if (code == CODE_OK) {
            ClientCoreSDK.getInstance().setCurrentLoginUserId(loginUserId);
            ClientCoreSDK.getInstance().setCurrentLoginToken(loginToken);
            ClientCoreSDK.getInstance().setLoginHasInit(true);
        }
        return code;
    }

    public int sendLoginout() {
        String userId = ClientCoreSDK.getInstance().getCurrentLoginUserId();
        return send(new Protocal(Protocal.TYPE_LOGOUT, "", userId, "0", false, null, -1));
    }

    /**
     * Sends one message to the user toUserId. With QoS the message is sent again until the ack
     * arrives or the retries run out.
     */
    public int sendCommonData(String dataContent, String toUserId, boolean QoS, String fingerPrint, int typeu) {
        if (!ClientCoreSDK.getInstance().isLoginHasInit()) {
            return CODE_NOT_LOGIN;
        }
        Protocal p = new Protocal(Protocal.TYPE_COMMON_DATA, dataContent,
                ClientCoreSDK.getInstance().getCurrentLoginUserId(), toUserId, QoS, fingerPrint, typeu);
        // Registered before sending, so an ack that comes back at once finds it.
        if (QoS) {
            QoS4SendDaemon.getInstance().put(p);
        }
        int code = send(p);
        if (code != CODE_OK && QoS) {
            QoS4SendDaemon.getInstance().remove(p.getFp());
        }
        return code;
    }

    /**
     * Acknowledges a pushed QoS message.
     */
    int sendReceivedAck(String fingerPrint, String toUserId) {
        return send(new Protocal(Protocal.TYPE_RECEIVED_ACK, fingerPrint,
                ClientCoreSDK.getInstance().getCurrentLoginUserId(), toUserId, false, null, -1));
    }

    int send(Protocal p) {
        DatagramSocket socket = LocalUDPSocketProvider.getInstance().getLocalUDPSocket();
        if (socket == null) {
            return CODE_BAD_CONNECT_TO_SERVER;
        }
        byte[] data = p.toBytes();
        try {
            socket.send(new DatagramPacket(data, data.length));
            return CODE_OK;
        } catch (IOException e) {
            Log.w(TAG, "send failed: " + e.getMessage());
            return CODE_SEND_FAILED;
        }
    }

    /**
     * Sends the login in the background; the code of the send (0 = sent) arrives in
     * fireAfterSendLogin on the main thread. The server's answer arrives later through
     * ChatBaseEvent.onLoginMessage.
     */
    public static class SendLoginDataAsync extends AsyncTask<Object, Integer, Integer> {
        protected Context context;
        protected String loginUserId;
        protected String loginToken;

        public SendLoginDataAsync(Context context, String loginUserId, String loginToken) {
            this.context = context;
            this.loginUserId = loginUserId;
            this.loginToken = loginToken;
        }

        @Override
        protected Integer doInBackground(Object... params) {
            return LocalUDPDataSender.getInstance(context).sendLogin(loginUserId, loginToken);
        }

        @Override
        protected void onPostExecute(Integer code) {
            fireAfterSendLogin(code);
        }

        protected void fireAfterSendLogin(int code) {
            Log.d(TAG, "login sent, code=" + code);
        }
    }

    /**
     * Sends one QoS message in the background; the code of the send (0 = sent) arrives in
     * onPostExecute on the main thread.
     */
    public static class SendCommonDataAsync extends AsyncTask<Object, Integer, Integer> {
        protected Context context;
        protected String dataContent;
        protected String toUserId;
        protected String fingerPrint;
        protected int typeu;

        public SendCommonDataAsync(Context context, String dataContent, String toUserId, String fingerPrint,
                int typeu) {
            this.context = context;
            this.dataContent = dataContent;
            this.toUserId = toUserId;
            this.fingerPrint = fingerPrint;
            this.typeu = typeu;
        }

        @Override
        protected Integer doInBackground(Object... params) {
            return LocalUDPDataSender.getInstance(context).sendCommonData(dataContent, toUserId, true,
                    fingerPrint, typeu);
        }

        @Override
        protected void onPostExecute(Integer code) {
            Log.d(TAG, "data sent, code=" + code);
        }
    }
}

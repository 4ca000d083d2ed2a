// Stand-in for the MobileIMSDK receiver (not served): reads the server's datagrams on a thread and
// hands them to the app's event listeners on the main thread.
package net.openmob.mobileimsdk.android.core;

import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.openmob.mobileimsdk.android.ClientCoreSDK;
import net.openmob.mobileimsdk.android.event.ChatBaseEvent;
import net.openmob.mobileimsdk.android.event.ChatTransDataEvent;
import net.openmob.mobileimsdk.android.event.MessageQoSEvent;
import net.openmob.mobileimsdk.server.protocal.Protocal;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;

public class LocalUDPDataReciever {

    private static final String TAG = "LocalUDPDataReciever";

    /** Reported through ChatBaseEvent.onLinkCloseMessage when the socket fails. */
    public static final int CODE_LINK_CLOSED = -1;
    /** The server's error code for a message from a session it does not know. */
    public static final int CODE_NOT_LOGIN = 301;

    private static LocalUDPDataReciever instance;

    private Thread thread;
    private volatile boolean running;

    public static synchronized LocalUDPDataReciever getInstance() {
        if (instance == null) {
            instance = new LocalUDPDataReciever();
        }
        return instance;
    }

    public synchronized void startup() {
        if (running) {
            return;
        }
        final DatagramSocket socket = LocalUDPSocketProvider.getInstance().getLocalUDPSocket();
        if (socket == null) {
            return;
        }
        running = true;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                listen(socket);
            }
        }, "mobileimsdk-udp-reciever");
        thread.setDaemon(true);
        thread.start();
    }

    public synchronized void stop() {
        running = false;
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }

    private void listen(DatagramSocket socket) {
        byte[] buffer = new byte[64 * 1024];
        while (running) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
            } catch (IOException e) {
                // A closed socket after stop() ends quietly; anything else breaks the link.
                if (running) {
                    Log.w(TAG, "receive failed: " + e.getMessage());
                    running = false;
                    LocalUDPSocketProvider.getInstance().closeLocalUDPSocket();
                    ClientCoreSDK.getInstance().setLoginHasInit(false);
                    fireLinkClose(CODE_LINK_CLOSED);
                }
                return;
            }
            try {
                handle(Protocal.parse(packet.getData(), packet.getLength()));
            } catch (RuntimeException e) {
                Log.w(TAG, "bad datagram: " + e.getMessage());
            }
        }
    }

    private void handle(final Protocal p) {
        if (p == null) {
            return;
        }
        final ClientCoreSDK sdk = ClientCoreSDK.getInstance();
        switch (p.getType()) {
            case Protocal.TYPE_LOGIN_RESPONSE: {
                final int code = new JsonParser().parse(p.getDataContent()).getAsJsonObject().get("code").getAsInt();
                if (code != 0) {
                    sdk.setLoginHasInit(false);
                }
                sdk.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        ChatBaseEvent event = sdk.getChatBaseEvent();
                        if (event != null) {
                            event.onLoginMessage(code);
                        }
                    }
                });
                break;
            }
            case Protocal.TYPE_COMMON_DATA:
                if (p.isQoS() && p.getFp() != null) {
                    LocalUDPDataSender.getInstance(sdk.getContext()).sendReceivedAck(p.getFp(), p.getFrom());
                }
                // Every pushed message reaches onTransBuffer here in this stub, including a resend
                // of a QoS message that was already delivered. MobileIMSDK keeps the fingerprints
                // of received QoS messages instead, and for a repeat it only sends the ack again
                // without passing the message on.
                sdk.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        ChatTransDataEvent event = sdk.getChatTransDataEvent();
                        if (event != null) {
                            event.onTransBuffer(p.getFp(), p.getFrom(), p.getDataContent(), p.getTypeu());
                        }
                    }
                });
                break;
            case Protocal.TYPE_RECEIVED_ACK: {
                final String fp = p.getDataContent();
                QoS4SendDaemon.getInstance().remove(fp);
                sdk.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        MessageQoSEvent event = sdk.getMessageQoSEvent();
                        if (event != null) {
                            event.messagesBeReceived(fp);
                        }
                    }
                });
                break;
            }
            case Protocal.TYPE_ERROR: {
                JsonObject error = new JsonParser().parse(p.getDataContent()).getAsJsonObject();
                final int errorCode = error.get("errorCode").getAsInt();
                final String errorMsg = error.has("errorMsg") ? error.get("errorMsg").getAsString() : null;
                if (errorCode == CODE_NOT_LOGIN) {
                    sdk.setLoginHasInit(false);
                    AutoReLoginDaemon.getInstance().start();
                }
                sdk.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        ChatTransDataEvent event = sdk.getChatTransDataEvent();
                        if (event != null) {
                            event.onErrorResponse(errorCode, errorMsg);
                        }
                    }
                });
                break;
            }
            default:
                Log.w(TAG, "unknown type " + p.getType());
                break;
        }
    }

    private void fireLinkClose(final int code) {
        final ClientCoreSDK sdk = ClientCoreSDK.getInstance();
        sdk.runOnMain(new Runnable() {
            @Override
            public void run() {
                ChatBaseEvent event = sdk.getChatBaseEvent();
                if (event != null) {
                    event.onLinkCloseMessage(code);
                }
            }
        });
    }
}

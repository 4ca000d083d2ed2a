// Stand-in for the MobileIMSDK packet (not served): one datagram of the wire format described in
// net.openmob.mobileimsdk.android.ClientCoreSDK.
package net.openmob.mobileimsdk.server.protocal;

import com.google.gson.Gson;

import java.nio.charset.Charset;
import java.util.UUID;

/**
 * Holds one packet and converts it to and from UTF-8 JSON with Gson. A QoS packet given no
 * fingerprint gets a random UUID, and Gson leaves the transient retry count out of the JSON.
 */
public class Protocal {

    public static final int TYPE_LOGIN = 0;
    public static final int TYPE_COMMON_DATA = 2;
    public static final int TYPE_LOGOUT = 3;
    public static final int TYPE_RECEIVED_ACK = 4;
    public static final int TYPE_LOGIN_RESPONSE = 50;
    public static final int TYPE_ERROR = 54;

    private static final Gson GSON = new Gson();
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private int type;
    private String from;
    private String to;
    private String dataContent;
    private String fp;
    private boolean QoS;
    private int typeu;

    /**
     * Sending attempts so far; kept by the QoS daemon, never sent.
     */
    private transient int retryCount;

    public Protocal(int type, String dataContent, String from, String to, boolean QoS, String fingerPrint,
            int typeu) {
        this.type = type;
        this.dataContent = dataContent;
        this.from = from;
        this.to = to;
        this.QoS = QoS;
        this.typeu = typeu;
        // A QoS packet always needs a fingerprint for its ack.
        if (QoS && fingerPrint == null) {
            fingerPrint = genFingerPrint();
        }
        this.fp = fingerPrint;
    }

    public static String genFingerPrint() {
        return UUID.randomUUID().toString();
    }

    public String toGsonString() {
        return GSON.toJson(this);
    }

    public byte[] toBytes() {
        return toGsonString().getBytes(UTF8);
    }

    public static Protocal parse(byte[] data, int length) {
        return GSON.fromJson(new String(data, 0, length, UTF8), Protocal.class);
    }

    public int getType() {
        return type;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getDataContent() {
        return dataContent;
    }

    public String getFp() {
        return fp;
    }

    public boolean isQoS() {
        return QoS;
    }

    public int getTypeu() {
        return typeu;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void increaseRetryCount() {
        retryCount++;
    }
}

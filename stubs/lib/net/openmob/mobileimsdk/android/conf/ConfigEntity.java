// Stand-in for the MobileIMSDK client configuration (not served): where the chat server listens.
package net.openmob.mobileimsdk.android.conf;

public class ConfigEntity {

    /**
     * Host name or IP of the chat server. Set by the app before logging in.
     */
    public static String serverIP = "127.0.0.1";

    /**
     * UDP port of the chat server.
     */
    public static int serverUDPPort = 7901;

    /**
     * Local UDP port; 0 lets the system pick a free one.
     */
    public static int localUDPPort = 0;
}

// Stand-in for the MobileIMSDK login/link event (not served).
package net.openmob.mobileimsdk.android.event;

public interface ChatBaseEvent {

    /**
     * The server answered the login; 0 means logged in.
     */
    void onLoginMessage(int dwErrorCode);

    /**
     * The link to the server broke (socket error or the server unreachable).
     */
    void onLinkCloseMessage(int dwErrorCode);
}

// Stand-in for the MobileIMSDK incoming data event (not served).
package net.openmob.mobileimsdk.android.event;

public interface ChatTransDataEvent {

    /**
     * A message pushed by the server: its fingerprint, the sender, the payload and the app's type.
     */
    void onTransBuffer(String fingerPrintOfProtocal, String userid, String dataContent, int typeu);

    void onErrorResponse(int errorCode, String errorMsg);
}

// Stand-in for the MobileIMSDK delivery (QoS) event (not served).
package net.openmob.mobileimsdk.android.event;

import net.openmob.mobileimsdk.server.protocal.Protocal;

import java.util.ArrayList;

public interface MessageQoSEvent {

    /**
     * Messages that were never acknowledged after all retries.
     */
    void messagesLost(ArrayList<Protocal> lostMessages);

    /**
     * The other side acknowledged the message with this fingerprint.
     */
    void messagesBeReceived(String theFingerPrint);
}

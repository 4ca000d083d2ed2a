// Stand-in for the Qianxun (qxwz) RTCM SDK, which is not served: one block of RTCM data.
package com.qx.wz.sdk.rtcm;

public class RtcmSnippet {
    private final byte[] buffer;

    public RtcmSnippet(byte[] buffer) {
        this.buffer = buffer;
    }

    public byte[] getBuffer() {
        return buffer;
    }
}

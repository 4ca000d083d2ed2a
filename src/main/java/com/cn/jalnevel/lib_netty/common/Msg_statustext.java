/*
 * Encodes and decodes a status text message. pack writes the severity byte followed by all 50 text
 * bytes, and unpack rewinds the payload and reads them back in that order. setText and getText
 * move between a Java string and the fixed, zero-padded byte buffer.
 */
package com.cn.jalnevel.lib_netty.common;

import com.cn.jalnevel.lib_netty.message.IMsgBase;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPacket;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPayload;

import java.util.Arrays;

public class Msg_statustext implements IMsgBase {
    public static final int MAVLINK_MSG_ID_STATUSTEXT = 253;
    /**
     * One severity byte plus the 50-byte text gives 51.
     */
    public static final int MAVLINK_MSG_LENGTH = 51;
    private static final long serialVersionUID = MAVLINK_MSG_ID_STATUSTEXT;

    public short severity; /* Severity of status */
    public byte[] text = new byte[50]; /* Status text message, zero-padded */

    public Msg_statustext() {
    }

    public Msg_statustext(WLinkPacket packet) {
        unpack(packet.payload);
    }

    @Override
    public WLinkPacket pack() {
        WLinkPacket packet = new WLinkPacket(MAVLINK_MSG_LENGTH);
        packet.msgid = MAVLINK_MSG_ID_STATUSTEXT;

        packet.payload.putUnsignedByte(severity);
        for (int i = 0; i < text.length; i++) {
            packet.payload.putByte(text[i]);
        }
        return packet;
    }

    @Override
    public void unpack(WLinkPayload payload) {
        payload.resetIndex();

        this.severity = payload.getUnsignedByte();
        for (int i = 0; i < this.text.length; i++) {
            this.text[i] = payload.getByte();
        }
    }

    /**
     * Sets the buffer of this message with a string, truncated to 50 chars,
     * and pads the end with zeros
     */
    public void setText(String str) {
        int maxlen = Math.min(str.length(), 50);
        for (int i = 0; i < maxlen; i++)
            this.text[i] = (byte) (str.charAt(i));
        for (int i = maxlen; i < 50; i++)
            this.text[i] = 0;
    }

    public String getText() {
        // Returns chars up to the first zero byte, so "LOW BATTERY" followed by padding yields
        // "LOW BATTERY", and 50 non-zero bytes yield all 50 chars. The zero is only the builder's
        // starting capacity, which grows as chars are appended.
        int bufferLength = 0;
        int terminator = '\0';
        StringBuilder buffer = new StringBuilder(bufferLength);
        for (int i = 0; i < this.text.length; i++) {
            if (this.text[i] == (byte) terminator)
                break;
            buffer.append((char) this.text[i]);
        }
        return buffer.toString();
    }

    @Override
    public String toString() {
        return "Msg_statustext{" +
                "severity=" + severity +
                ", text=" + Arrays.toString(text) +
                '}';
    }
}

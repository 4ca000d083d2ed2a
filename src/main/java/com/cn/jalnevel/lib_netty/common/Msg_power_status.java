/*
 * Packs three unsigned 16-bit values, the two rail voltages and a flags word, into a six-byte
 * payload tagged with the power status id, and decodes them back in the same order.
 */
package com.cn.jalnevel.lib_netty.common;

import com.cn.jalnevel.lib_netty.message.IMsgBase;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPacket;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPayload;

/**
 * Power supply status, message id 125.
 */
public class Msg_power_status implements IMsgBase {
    public static final int MAVLINK_MSG_ID_POWER_STATUS = 125;
    /**
     * 6 = 2 (Vcc) + 2 (Vservo) + 2 (flags).
     */
    public static final int MAVLINK_MSG_LENGTH = 6;
    private static final long serialVersionUID = MAVLINK_MSG_ID_POWER_STATUS;

    /**
     * 5000 means 5.0 V; an int because the wire value is unsigned 16-bit.
     */
    public int Vcc; /* 5V rail voltage (mV) */
    public int Vservo; /* Servo rail voltage (mV) */
    /**
     * A 16-bit bitmask held in an int so the top bit stays non-negative.
     */
    public int flags; /* Power supply status flags */

    public Msg_power_status() {
    }

    /**
     * Decodes packet.payload without checking packet.msgid, so callers must route by id first.
     */
    public Msg_power_status(WLinkPacket packet) {
        unpack(packet.payload);
    }

    @Override
    public WLinkPacket pack() {
        WLinkPacket packet = new WLinkPacket(MAVLINK_MSG_LENGTH);
        packet.msgid = MAVLINK_MSG_ID_POWER_STATUS;
        packet.payload.putUnsignedShort(Vcc);
        packet.payload.putUnsignedShort(Vservo);
        packet.payload.putUnsignedShort(flags);
        return packet;
    }

    @Override
    public void unpack(WLinkPayload payload) {
        // Rewinds so Vcc is read from the start of the payload.
        payload.resetIndex();
        this.Vcc = payload.getUnsignedShort();
        this.Vservo = payload.getUnsignedShort();
        this.flags = payload.getUnsignedShort();
    }

    @Override
    public String toString() {
        return "Msg_power_status{" +
                "Vcc=" + Vcc +
                ", Vservo=" + Vservo +
                ", flags=" + flags +
                '}';
    }
}

/*
 * Packs a requested sequence number with a target system and component id into a four-byte payload
 * tagged with this message id, and decodes it back. pack and unpack use the same order, seq first,
 * so they must change together.
 */
package com.cn.jalnevel.lib_netty.common;

import com.cn.jalnevel.lib_netty.message.IMsgBase;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPacket;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPayload;

/**
 * Request the mission item with the sequence number seq, message id 40.
 */
public class Msg_mission_request implements IMsgBase {
    public static final int MAVLINK_MSG_ID_MISSION_REQUEST = 40;
    /**
     * 4 = 2 (seq) + 1 (target_system) + 1 (target_component).
     */
    public static final int MAVLINK_MSG_LENGTH = 4;
    private static final long serialVersionUID = MAVLINK_MSG_ID_MISSION_REQUEST;

    /**
     * Held in an int because the wire value is unsigned 16-bit, 0..65535.
     */
    public int seq; /* Sequence */
    /**
     * Unsigned bytes 0..255 are held in shorts so values above 127 stay positive.
     */
    public short target_system; /* System ID */
    public short target_component; /* Component ID */

    public Msg_mission_request() {
    }

    /**
     * Decodes packet.payload without checking packet.msgid, so callers must dispatch on the id
     * first.
     */
    public Msg_mission_request(WLinkPacket packet) {
        unpack(packet.payload);
    }

    @Override
    public WLinkPacket pack() {
        WLinkPacket packet = new WLinkPacket(MAVLINK_MSG_LENGTH);
        packet.msgid = MAVLINK_MSG_ID_MISSION_REQUEST;
        packet.payload.putUnsignedShort(seq);
        packet.payload.putUnsignedByte(target_system);
        packet.payload.putUnsignedByte(target_component);
        return packet;
    }

    @Override
    public void unpack(WLinkPayload payload) {
        // Rewinds so seq is read from the first two bytes of the payload.
        payload.resetIndex();
        this.seq = payload.getUnsignedShort();
        this.target_system = payload.getUnsignedByte();
        this.target_component = payload.getUnsignedByte();
    }

    @Override
    public String toString() {
        return "Msg_mission_request{" +
                "seq=" + seq +
                ", target_system=" + target_system +
                ", target_component=" + target_component +
                '}';
    }
}

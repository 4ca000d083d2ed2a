/*
 * Packs an unsigned 16-bit count with a target system and component id into a four-byte payload
 * tagged with this message id, and decodes it again. unpack reads in the exact order pack writes,
 * so any change must touch both methods.
 */
package com.cn.jalnevel.lib_netty.common;

import com.cn.jalnevel.lib_netty.message.IMsgBase;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPacket;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPayload;

/**
 * Number of mission items, message id 44.
 */
public class Msg_mission_count implements IMsgBase {
    public static final int MAVLINK_MSG_ID_MISSION_COUNT = 44;
    /**
     * 4 = 2 (count) + 1 (target_system) + 1 (target_component).
     */
    public static final int MAVLINK_MSG_LENGTH = 4;
    private static final long serialVersionUID = MAVLINK_MSG_ID_MISSION_COUNT;

    /**
     * Held in an int because the wire value is unsigned 16-bit, 0..65535.
     */
    public int count; /* Number of mission items in the sequence */
    /**
     * Unsigned bytes 0..255 are held in shorts, which Java needs for values above 127.
     */
    public short target_system; /* System ID */
    public short target_component; /* Component ID */

    public Msg_mission_count() {
    }

    /**
     * Decodes packet.payload without checking packet.msgid, so callers must route by id first.
     */
    public Msg_mission_count(WLinkPacket packet) {
        unpack(packet.payload);
    }

    @Override
    public WLinkPacket pack() {
        WLinkPacket packet = new WLinkPacket(MAVLINK_MSG_LENGTH);
        packet.msgid = MAVLINK_MSG_ID_MISSION_COUNT;
        packet.payload.putUnsignedShort(count);
        packet.payload.putUnsignedByte(target_system);
        packet.payload.putUnsignedByte(target_component);
        return packet;
    }

    @Override
    public void unpack(WLinkPayload payload) {
        // Rewinds so count is read from the first two bytes.
        payload.resetIndex();
        this.count = payload.getUnsignedShort();
        this.target_system = payload.getUnsignedByte();
        this.target_component = payload.getUnsignedByte();
    }

    @Override
    public String toString() {
        return "Msg_mission_count{" +
                "count=" + count +
                ", target_system=" + target_system +
                ", target_component=" + target_component +
                '}';
    }
}

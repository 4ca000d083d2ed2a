/*
 * Carries a timestamp, an index, a mode and a status as a WLink message with id 0. It is either
 * filled and packed for sending, or decoded from a received packet through the one-argument
 * constructor.
 */
package com.cn.jalnevel.lib_netty.messages;

import com.cn.jalnevel.lib_netty.message.IMsgBase;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPacket;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPayload;

public class MsgSystemTime implements IMsgBase {

    private long timestamp;
    private int index;
    private byte mode;
    private byte status;


    public MsgSystemTime(WLinkPacket packet) {
        unpack(packet.payload);
    }

    public MsgSystemTime() {
    }

    @Override
    public WLinkPacket pack() {
        // 14 bytes = 8 for the timestamp, 4 for the index and 1 each for mode and status; the
        // packet is addressed from system 3 to system 0.
        WLinkPacket packet = new WLinkPacket(14);
        packet.msgid = 0;
        packet.to = 0;
        packet.from = 3;

        packet.payload.putUnsignedLong(timestamp);
        packet.payload.putUnsignedInt(index);
        packet.payload.putUnsignedByte(mode);
        packet.payload.putUnsignedByte(status);

        return packet;
    }

    @Override
    public void unpack(WLinkPayload payload) {
        payload.resetIndex();
        timestamp = payload.getLong();
        index = payload.getInt();
        mode = payload.getByte();
        status = payload.getByte();

    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}

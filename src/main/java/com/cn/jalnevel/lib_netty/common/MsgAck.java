/*
 * Wraps acknowledgement message 185, a two-byte payload of a msg_id byte followed by an ack byte.
 * unpack reads both bytes from a received packet's payload, and pack writes them back in the same
 * order into a fresh two-byte packet. An instance can only be built from a packet, because the
 * sole constructor decodes one.
 */
package com.cn.jalnevel.lib_netty.common;

import com.cn.jalnevel.lib_netty.message.IMsgBase;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPacket;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPayload;

public class MsgAck implements IMsgBase {

    public static final int MAVLINK_MSG_ID_ACK = 185;
    public static final int MAVLINK_MSG_LENGTH = 2;


    private short msg_id;
    private short ack;

    public MsgAck(WLinkPacket packet) {
        super();
        this.unpack(packet.payload);
    }

    public short getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(short msg_id) {
        this.msg_id = msg_id;
    }

    public short getAck() {
        return ack;
    }

    public void setAck(short ack) {
        this.ack = ack;
    }

    @Override
    public WLinkPacket pack() {
        WLinkPacket packet = new WLinkPacket(MAVLINK_MSG_LENGTH);
        packet.msgid = MAVLINK_MSG_ID_ACK;
        packet.payload.putUnsignedByte(msg_id);
        packet.payload.putUnsignedByte(ack);
        return packet;
    }

    @Override
    public void unpack(WLinkPayload payload) {
        // Called before the reads so both fields are taken in order from the payload's start.
        payload.resetIndex();
        this.msg_id = payload.getUnsignedByte();
        this.ack = payload.getUnsignedByte();
    }

}

/*
 * Represents message 211, whose declared payload is one ack byte. unpack reads that single byte
 * into ack, which getAck and toString expose. The only constructor decodes a packet, so an
 * instance starts from received data.
 */
package com.cn.jalnevel.lib_netty.common;

import com.cn.jalnevel.lib_netty.message.IMsgBase;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPacket;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPayload;

public class Msg_iap_ack implements IMsgBase {

    public static final int MAVLINK_MSG_ID_IAP_ACK = 211;
    public static final int MAVLINK_MSG_LENGTH = 1;
    private static final long serialVersionUID = MAVLINK_MSG_ID_IAP_ACK;
    /**
     * Named ack byte values that a caller can compare with getAck(); the names only repeat the hex
     * values.
     */
    public static final short ACK_0X06 = 0x06;
    public static final short ACK_0X15 = 0x15;
    public static final short ACK_0X43 = 0x43;
    public static final short ACK_0X18 = 0x18;
    public short ack;

    public WLinkPacket pack() {
        WLinkPacket packet =  new WLinkPacket(MAVLINK_MSG_LENGTH);
        packet.msgid = MAVLINK_MSG_ID_IAP_ACK;
        packet.payload.putUnsignedByte(ack);
        packet.payload.putShort(ack);
        return packet;
    }

    public void unpack(WLinkPayload payload) {
        payload.resetIndex();
        ack = payload.getUnsignedByte();
    }

    public Msg_iap_ack(WLinkPacket packet){
        super();
        this.unpack(packet.payload);
    }

    @Override
    public String toString(){
        return "Msg_iap_ack{ack="+(int)ack+"}";
    }

    public short getAck(){
        return ack;
    }
}

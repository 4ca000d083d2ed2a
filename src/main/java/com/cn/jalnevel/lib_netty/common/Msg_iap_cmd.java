/*
 * Encodes and decodes message 212, a single command byte. The no-argument pack leaves the packet's
 * destination at its default. pack(int) writes the same byte and also addresses the packet to the
 * given device, and unpack reads the byte back into cmd.
 */
package com.cn.jalnevel.lib_netty.common;

import com.cn.jalnevel.lib_netty.message.IMsgBase;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPacket;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPayload;

public class Msg_iap_cmd implements IMsgBase {

    public static final int MAVLINK_MSG_ID_IAP_CMD = 212;
    public static final int MAVLINK_MSG_LENGTH = 1;
    private static final long serialVersionUID = MAVLINK_MSG_ID_IAP_CMD;

    public short cmd;

    public WLinkPacket pack() {
        WLinkPacket packet = new WLinkPacket(MAVLINK_MSG_LENGTH);
        packet.msgid = MAVLINK_MSG_ID_IAP_CMD;
        packet.payload.putUnsignedByte(cmd);
        return packet;
    }

    /**
     * Use this form when the packet must reach a specific device, such as a DeviceType code; the
     * payload is the same as from pack().
     */
    public WLinkPacket pack(int targetDevice){
        WLinkPacket packet = new WLinkPacket(MAVLINK_MSG_LENGTH);
        packet.msgid = MAVLINK_MSG_ID_IAP_CMD;
        packet.payload.putUnsignedByte(cmd);
        packet.to=targetDevice;
        return packet;
    }

    public short getCmd(){
        return cmd;
    }

    public void setCmd(short cmd){
        this.cmd=cmd;
    }

    public void unpack(WLinkPayload payload) {
        payload.resetIndex();
        cmd = payload.getUnsignedByte();
    }

    public Msg_iap_cmd(WLinkPacket packet) {
        super();
        this.unpack(packet.payload);
    }

    public Msg_iap_cmd() {
        super();
    }

    @Override
    public String toString(){
        return "Msg_iap_cmd{cmd="+(int)cmd+"}";
    }
}

/*
 * Packs and unpacks a message with id 186 holding an 8-byte info value, a command byte and an
 * info-type byte, in that order on both sides. The info value can be rendered in dotted form when
 * cmd is 0 and the type matches, which the two address getters check before reading it.
 */
package com.cn.jalnevel.lib_netty.messages;

import com.cn.jalnevel.lib_netty.message.IMsgBase;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPacket;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPayload;

/**
 *  uav_information 无人机信息反馈
 */
public class MsgUavInfo implements IMsgBase {
    private long info;    //无人机信息
    private byte cmd;      //指令类型
    private byte infoType;   //信息类型


    @Override
    public WLinkPacket pack() {
        // 10 bytes = 8 for info plus 1 each for cmd and infoType; pack always addresses system 0
        // from system 3.
        WLinkPacket packet = new WLinkPacket(10);
        packet.msgid = 186;
        packet.to = 0;
        packet.from = 3;

        packet.payload.putUnsignedLong(info);
        packet.payload.putUnsignedByte(cmd);
        packet.payload.putUnsignedByte(infoType);

        return packet;
    }

    /**
     * Same layout and sender as pack, but the destination is the given system id instead of 0.
     */
    public WLinkPacket packTo(int sysId) {
        WLinkPacket packet = new WLinkPacket(10);
        packet.msgid = 186;
        packet.to = sysId;
        packet.from = 3;

        packet.payload.putUnsignedLong(info);
        packet.payload.putUnsignedByte(cmd);
        packet.payload.putUnsignedByte(infoType);

        return packet;
    }

    @Override
    public void unpack(WLinkPayload payload) {
        payload.resetIndex();
        info = payload.getLong();
        cmd = payload.getByte();
        infoType = payload.getByte();
    }


    public void setCmd(byte cmd) {
        this.cmd = cmd;
    }

    public byte getInfoType() {
        return infoType;
    }

    public void setInfoType(byte infoType) {
        this.infoType = infoType;
    }

    @Override
    public String toString() {
        return "MsgUavInfo{" +                "info=" + info +                ", cmd=" + cmd +                ", info_type=" + infoType +                '}';
    }

    /**
     * 当cmd为0且infoType为2时，返回IP地址。
     * 如果条件不满足，返回null。
     */
    public String getIpAddress() {
        if (cmd != 0) {
            return null;
        }
        if (infoType == 2) {
            long ipLong = info;
            // Only the low three bytes of info are used, high to low: info = 0xC0A801 gives 192,
            // 168 and 1, so "192.168.1". Higher bits are dropped by the shifts and the 0xFF masks.
            return ((ipLong >> 16) & 0xFFL) + "." +
                    ((ipLong >> 8) & 0xFFL) + "." +
                    (ipLong & 0xFFL);
        } else {
            return null;
        }
    }

    /**
     * 当cmd为0且infoType为2或3时，返回点分格式的信息。
     * 否则返回null。
     */
    public String getIpAddressForType() {
        if (cmd != 0) {
            return null;
        }
        // Same three-byte rendering as getIpAddress, but type 3 is accepted as well.
        if (infoType == 2 || infoType == 3) {
            long ipLong = info;
            return ((ipLong >> 16) & 0xFFL) + "." +
                    ((ipLong >> 8) & 0xFFL) + "." +
                    (ipLong & 0xFFL);
        }
        return null;
    }

    public long getInfo(){
        return info;
    }
}

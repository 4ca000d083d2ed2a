/*
 * Builds and parses a set or query message, chosen by the type byte, for a hotspot name and
 * password, a server address, cloud RTK or a device ID. The setters filter or convert values
 * before storing them. pack writes ip, port, the fixed-width name and password, then type, and
 * unpack reads them back in the same order.
 */
package com.cn.jalnevel.lib_netty.common;

import com.cn.jalnevel.lib_netty.message.IMsgBase;
import com.cn.jalnevel.lib_netty.util.IpUtil;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPacket;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPayload;

public class Msg_wifi_cmd_and_ack implements IMsgBase
{
    public static final int MAVLINK_MSG_ID_HOT_SPOT_CHANGE = 182;
    //hot spot
    public static final int TYPE_SET_WIFI_HOT_SPOT = 0x1;
    private static final short WIFI_NAME_LEN = 20;
    private static final short WIFI_PWD_LEN = 12;
    //server
    public static final int TYPE_SET_4G_SERVER = 0x02;
    //cloud rtk
    public static final int TYPE_SET_CLOUD_RTK = 0x03;

    //设置 U840的 id
    public static final int TYPE_SET_U840_ID = 0x04;

    //询问热点
    public static final int TYPE_QUERY_WIFI_HOT_SPOT = 0xA1;

    //询问4g server
    public static final int TYPE_QUERY_4G_SERVER = 0xA2;

    //询问云rtk
    public static final int TYPE_QUERY_CLOUD_RTK = 0xA3;

    //询问u840电子标牌ID
    public static final int TYPE_QUERY_U840_ID = 0xA4;

    /**
     * 4 bytes of ip, 4 of port, 20 of name, 12 of password and 1 of type make 41 bytes.
     */
    private static final short LEN = WIFI_NAME_LEN + WIFI_PWD_LEN + 9;

    private String name;
    private String password;
    private int ip;
    private int port;
    private int type; //1 设置热点名称和密码; 2 设置4G Server; 3 设置云RTK; 4 设置电子标牌ID

    public Msg_wifi_cmd_and_ack(){}

    public Msg_wifi_cmd_and_ack(WLinkPacket packet) {
        unpack(packet.payload);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        // Names longer than 20 chars are ignored and the earlier name is kept. A null name throws.
        if(name.length() <= WIFI_NAME_LEN)
        {
            this.name = name;
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String name) {
        // Only passwords of 11 chars or fewer are stored, and longer ones leave the field
        // unchanged.
        if(name.length() < WIFI_PWD_LEN)
        {
            this.password = name;
        }
    }

    public int getIp() {
        return ip;
    }

    public void setIp(Integer ip) {
        // Stores the result of converting the number to IpUtil's text form and back, not the
        // argument itself.
        this.ip = IpUtil.ipToNumber(IpUtil.numberToIp(ip));
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    @Override
    public WLinkPacket pack() {
        WLinkPacket packet = new WLinkPacket(LEN);
        packet.from = 2;
        packet.to = 4;
        packet.msgid = MAVLINK_MSG_ID_HOT_SPOT_CHANGE;
        packet.payload.putInt(ip);
        packet.payload.putInt(port);
        packet.payload.putString(name, WIFI_NAME_LEN);
        packet.payload.putString(password, WIFI_PWD_LEN);
        // Query codes above 0x7F wrap on the cast, so 0xA1 is written as byte -95.
        packet.payload.putByte((byte) type);
        return packet;
    }

    @Override
    public void unpack(WLinkPayload payload) {
        payload.resetIndex();

        this.ip = payload.getInt();
        this.port = payload.getInt();
        this.name = payload.getString(WIFI_NAME_LEN);
        this.password = payload.getString(WIFI_PWD_LEN);
        // Masking undoes the sign extension, so -95 comes back as 161, which is 0xA1.
        this.type = payload.getByte() & 0xff;
    }
}

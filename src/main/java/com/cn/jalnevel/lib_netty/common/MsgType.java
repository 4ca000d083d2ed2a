/*
 * Message type codes held as char constants. The private constructor blocks instantiation, so the
 * class only serves as a holder for these values.
 */
package com.cn.jalnevel.lib_netty.common;

public final class MsgType {

    public static final char GET_UAV_INFO = 0x7C;
    // 操作控制命令 client 2 uav
    public static final char CLIENT2UAV = 0x7F; // 127

    public static final char WIFI = 0XB6;

    // 操控姿态
    public static final char UAV_ATTITUDE = 0XBE;

    // 连接状态
    public static final char CONNECT_STATE = 0x70;

    public static final char MOCK_EXAM_CMD = 0X7E;
    private MsgType() {
    }
}

/*
 * Byte-sized command codes grouped in one interface for shared use.
 */
package com.cn.jalnevel.lib_netty.common;

public interface CmdConst {
    byte GET_UAV_STATE = 0x01;
    byte START_EXAM = 0x02;
    byte SEND = 0x00;
}
